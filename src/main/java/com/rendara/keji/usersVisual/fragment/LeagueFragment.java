/*
 * A fragment that inflates a static layout and, whenever its view is created, shows a fixed notice
 * dialog with two buttons. The index given to newInstance goes into the arguments Bundle under key
 * "a" and is read back in onCreate.
 */
package com.rendara.keji.usersVisual.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendara.R;
import com.rendara.keji.ToastUtil;

public class LeagueFragment extends Fragment {

    String tag = null;
    private int index;

    /**
     * Keeping the index in the arguments Bundle, not a constructor, lets it survive when the
     * framework recreates the fragment and restores its arguments.
     */
    public static LeagueFragment newInstance(int index) {
        LeagueFragment pf = new LeagueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("a", index);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There must be arguments, so create the fragment through newInstance; otherwise
        // getArguments() returns null and this line throws.
        index = getArguments().getInt("a");
        tag = getClass().getSimpleName();
        Log.e(tag, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_league_fragment, container, false);

        // This runs on every view creation, so the dialog appears again each time the view is
        // rebuilt.
        showNoticeDialog("");

        return view;
    }

    //敬请期待
    private void showNoticeDialog(String s) {
        AlertDialog.Builder alertDialog_Builder = new AlertDialog.Builder(getActivity());
        alertDialog_Builder.setTitle("提示");

        alertDialog_Builder.setMessage("遇梦音乐联赛\n" +
                "重新定义音乐晋升通道\n" +
                "让音乐梦想不再被埋没\n" +
                "下一代音乐价值体系\n" +
                "遇梦音乐赚钱计划\n" +
                "下个版本才有鸭");

        alertDialog_Builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        alertDialog_Builder.setNegativeButton("催下鸭", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only shows a toast and then closes the dialog.
                ToastUtil.shortShow(getActivity(), "小哥哥已经催促了");
                dialog.dismiss();
            }
        });


        AlertDialog alertDialog = alertDialog_Builder.create();
        // Cancelable lets the back key close the dialog without pressing either button.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }


}
