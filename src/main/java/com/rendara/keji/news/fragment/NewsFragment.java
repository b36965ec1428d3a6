package com.rendara.keji.news.fragment;

import android.os.Bundle;

import com.rendara.keji.selfRelate.fragment.SelfAssistantFragment;

/**
 * 消息页：登录用户的系统消息（GetSysMessage），可以回复留言。
 * It is the same page as the musician assistant of SelfRelateFragmentActivity, so it takes that
 * fragment's list, reply box and requests as they are; Flag is handed on under the same key.
 */
public class NewsFragment extends SelfAssistantFragment {

    public static NewsFragment newInstance(int Flag) {
        NewsFragment pf = new NewsFragment();
        Bundle bundle = new Bundle();
        // The key must stay "Flag", the name SelfAssistantFragment reads its arguments under.
        bundle.putInt("Flag", Flag);
        pf.setArguments(bundle);
        return pf;
    }
}
