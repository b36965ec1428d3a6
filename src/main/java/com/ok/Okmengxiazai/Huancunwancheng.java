/*
 * Callbacks a finished-album row uses to report detail, album and item clicks, and to ask for its
 * own removal.
 */
package com.ok.Okmengxiazai;

import android.view.View;

public interface Huancunwancheng
{
    public abstract void 详情被选择(String videoalbum, String videodetail);
    public abstract void 专辑被选择(String videoalbum);
    public abstract void 项目被选择(String videoalbum, String videoTitle, String videoDetail, String localPath);
	public abstract void 删除(View view);
}
