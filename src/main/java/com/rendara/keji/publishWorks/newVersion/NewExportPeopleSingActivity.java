/*
 * Takes a song page link, a title and a singer, scrapes that page for an audio address on a worker
 * thread, downloads the audio into a daochu folder on external storage, and then offers publishing
 * or league sign-up. Control runs onClick → downStart → downCB or downKG → myHandler message 1, 2
 * or 3 → down, whose callbacks close the progress dialog and open a result dialog. The scraping
 * thread writes playurl for the handler to read, yc is shared across download retries, and the
 * nextIntent built after a successful download is what the choice dialog's two buttons forward.
 * sStr must exist before init_View runs, because init_View styles it.
 */
package com.rendara.keji.publishWorks.newVersion;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.dialog.MyDialog;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.publishWorks.dialog.CheckSongDialog;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NewExportPeopleSingActivity extends TitleBarActivity implements View.OnClickListener {
    public static NewExportPeopleSingActivity exportPeopleSingActivity;
    private Intent nextIntent;
    private CheckSongDialog checkSongDialog;
    private EditText edt_link, edt_biaoti, edt_explain;
    private TextView tv_explain, tv_export, tv_copy_qq;
    private SpannableString sStr;
    /**
     * Written by a scraping thread just before it posts message 2 or 3, and read when the handler
     * starts the download; only the latest scrape is kept.
     */
    private String playurl = "";
    /**
     * When true, a download failure deletes the partial file, retries once and clears the flag; a
     * failure while it is false shows the error and sets it back to true.
     */
    public boolean yc = true;
    /**
     * Non-cancellable progress dialog with no buttons. It is shown before scraping starts, its
     * text is updated during download, and it is dismissed on every end path.
     */
    private MyDialog alertDialog;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sStr = new SpannableString("仅支持导出公开的音频不支持私密和视频导出若异常请重试即可即将适配更多网站导出需要帮助请联系客服");
        init_View();
        initTitle();
        // The choice dialog reports its tv_no_apply and tv_apply clicks to this activity's
        // onClick, which is why those ids appear in the switch there.
        checkSongDialog = new CheckSongDialog(this);
        //为弹出的对话框添加点击监听
        checkSongDialog.setClickListener(this);
        exportPeopleSingActivity = this;
    }

    private void initTitle() {
        setTitle("导出");
        showLeft(true);
        showRight(true);
        mRightButton.setText("发布遇到问题?");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "发布遇到问题");
                intent.putExtra("web_url", "http://www.songsite.example/site/fabu.html");
                IntentManager.commonWebViewActivity(NewExportPeopleSingActivity.this, intent);
            }
        });
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewExportPeopleSingActivity.this.finish();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void init_View() {
        edt_link = (EditText) findViewById(R.id.edt_link);
        edt_biaoti = (EditText) findViewById(R.id.edt_biaoti);
        edt_explain = (EditText) findViewById(R.id.edt_explain);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_export = (TextView) findViewById(R.id.tv_export);
        tv_copy_qq = (TextView) findViewById(R.id.tv_copy_qq);
        tv_copy_qq.setOnClickListener(this);
        // Both spans cover the range from length − 5 to length, so the last five characters of the
        // fixed sentence become the red customer-service link; editing the sentence shifts which
        // characters link.
        sStr.setSpan(new ForegroundColorSpan(Color.parseColor("#E12244")), sStr.length() - 5, sStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                // 跳转到下一个网页
                Intent intent = new Intent();
                intent.putExtra("title", "联系客服");
                intent.putExtra("web_url", "http://www.songsite.example/site/kf.html");
                IntentManager.commonWebViewActivity(NewExportPeopleSingActivity.this, intent);
            }

        }, sStr.length() - 5, sStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_explain.setText(sStr);
        // Without LinkMovementMethod, taps never reach the ClickableSpan and the text is only
        // coloured.
        tv_explain.setMovementMethod(LinkMovementMethod.getInstance());
        tv_export.setOnClickListener(this);
        // Creates the export folder up front so the download has a target directory; the same path
        // is built again in down, onFailure and onSuccess.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.PATH) + "/daochu/");
        if (!f.exists()) {
            f.mkdirs();
        }
        alertDialog = new MyDialog(this);
        alertDialog.setCancel(false);
        alertDialog.setTitle("");
        alertDialog.setMessage("正在导出，请稍后……");
        alertDialog.showTrue(false);
        alertDialog.showFalse(false);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_new_export_people_sing;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_export:
                // The fields are checked in order: link, then title, then singer. The first empty
                // one shows its toast and stops, and only when all three are filled does the
                // progress dialog show and scraping start.
                if (TextUtils.isEmpty(edt_link.getText())) {
                    ToastUtil.shortShow(NewExportPeopleSingActivity.this, "请输入歌曲页面链接");

                } else {
                    if (TextUtils.isEmpty(edt_biaoti.getText())) {
                        ToastUtil.shortShow(NewExportPeopleSingActivity.this, "请输入音乐名");
                    } else {
                        if (TextUtils.isEmpty(edt_explain.getText())) {
                            ToastUtil.shortShow(NewExportPeopleSingActivity.this, "请输入演唱者");
                        } else {
                            alertDialog.show();
                            downStart();
                        }
                    }
                }
                break;
            case R.id.tv_copy_qq:


                ClipboardManager cm = (ClipboardManager) getSystemService(NewExportPeopleSingActivity.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData mClipData = ClipData.newPlainText("Label", getResources().getString(R.string.langyangyan_qq));
                //添加ClipData对象到剪切板中
                cm.setPrimaryClip(mClipData);
                //弹出Toast
                ToastUtil.shortShow(NewExportPeopleSingActivity.this, getResources().getString(R.string.copy_langyangyan_qq));
                break;
            // tv_no_apply and tv_apply belong to checkSongDialog, not this layout. Each dismisses
            // the dialog and forwards nextIntent, which the success dialog fills with the file
            // path, name and singer.
            case R.id.tv_no_apply:
                if (checkSongDialog != null) {
                    checkSongDialog.dismiss();
                }
                IntentManager.newMusicPublishActivity(this, nextIntent);
                break;
            case R.id.tv_apply:
                if (checkSongDialog != null) {
                    checkSongDialog.dismiss();
                }
                // Creating nextIntent when it is absent lets the league page open even if no
                // export has completed.
                if (nextIntent == null) {
                    nextIntent = new Intent();
                }
                nextIntent.putExtra("title", "报名联赛");
                nextIntent.putExtra("web_url", "http://www.songsite.example/site/ls.html");
                IntentManager.applyLeagueWebActivity(this, nextIntent);
                break;
        }
    }
    private void downStart() {
        // Picks a scraper by plain substrings of the link. One domain goes to downCB, links
        // containing both "kg" and the second domain go to downKG, and anything else closes the
        // progress dialog with a link-error toast.
        if (edt_link.getText().toString().contains("changba.com")) {
            downCB();
        } else if (edt_link.getText().toString().contains("kg") && edt_link.getText().toString().contains("qq.com")) {
            downKG();
        } else {
            alertDialog.dismiss();
            ToastUtil.shortShow(NewExportPeopleSingActivity.this, "链接错误，请输入正确的链接");
        }
    }

    private void downCB() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Document localDocument = Jsoup.connect(edt_link.getText().toString()).get();
                    Elements localElements = localDocument.select("script");
                    for (int i = 0; i < localElements.size(); i++) {
                        String str = localElements.get(i).toString();
                        if (str.contains(".mp3\"")) {
                            playurl = "http" + str.substring(str.split(".mp3\"")[0].lastIndexOf("://"), str.indexOf(".mp3\"")) + ".mp3";
                            // Only the first matching script is used. Message 2 asks for an .mp3
                            // file name; no match or any exception posts 1 instead.
                            myHandler.sendEmptyMessage(2);
                            return;
                        }
                    }
                    myHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    private void downKG() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Document localDocument = Jsoup.connect(edt_link.getText().toString()).get();
                    Elements localElements = localDocument.select("script");
                    for (int i = 0; i < localElements.size(); i++) {
                        String str = localElements.get(i).data();
                        if (str.startsWith("window.__DATA__ = ")) {
                            str = str.replaceFirst("window.__DATA__ = ", "");
                            // Drops the assignment prefix, cuts the JSON at the first ,"comments
                            // key and closes two braces. For example,
                            // {"detail":{"playurl":"u","comments":[]}} becomes
                            // {"detail":{"playurl":"u"}}, which assumes comments sits one level
                            // inside detail.
                            String str1 = str.split(",\"comments")[0] + "}}";
                            System.out.println(str1);
                            JSONObject jsonObject = JSON.parseObject(str1);
                            System.out.println(jsonObject);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("detail");
                            System.out.println(jsonObject2);
                            // If there is no detail object, this line throws, and the catch turns
                            // that into message 1.
                            playurl = jsonObject2.getString("playurl");
                            myHandler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    myHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(1);
                }
            }
        }.start();
    }
    /**
     * Saves url as name in the daochu folder; the callbacks below drive both dialogs, and
     * onFailure may call this method again for its single retry.
     */
    public void down(final String url, final String name) {
        FinalHttp fh = new FinalHttp();
        fh.download(url,
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.PATH) + "/daochu/" + name, true,
                new AjaxCallBack() {
                    @Override
                    public void onLoading(long count, long current) {
                        // Shows bytes done over the total; for example, current 512000 of count
                        // 2048000 reads 512000/2048000, a quarter of the way through.
                        alertDialog.setMessage("正在导出，请稍后……\n" + edt_biaoti.getText() + " 导出中:" + current + "/" + count);
                        System.out.println(edt_biaoti.getText() + "-下载进度：" + current + "/" + count);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        t.printStackTrace();
                        System.out.println(errorNo + ":" + strMsg);
                        // The partial file is deleted before the retry so the second attempt
                        // starts from an empty target.
                        if (yc) {
                            try {
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.PATH) + "/daochu/" + name);
                                file.delete();
                                down(url, name);
                                yc = false;
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        yc = true;
                        ToastUtil.shortShow(NewExportPeopleSingActivity.this, "导出异常，请联系客服");
                        alertDialog.dismiss();
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Object op) {
                        // The progress dialog closes first, then a result dialog with only its
                        // confirm button is shown. Confirming builds nextIntent with the file
                        // path, name, singer and isNewExportPeopleSing set to true, then opens the
                        // choice dialog.
                        alertDialog.dismiss();
                        try {
                            System.out.println(name);
                            MyDialog mAlertDialog = new MyDialog(NewExportPeopleSingActivity.this);
                            mAlertDialog.setCancel(false);
                            mAlertDialog.setTitle("");
                            mAlertDialog.setMessage("恭喜您的歌曲导出成功！可以发布到遇梦啦！歌曲保存在根目录的：\n" + getResources().getString(R.string.PATH) + "/daochu文件夹里");
                            mAlertDialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {

                                @Override
                                public void onTrueClick(MyDialog dialog) {
                                    try {
                                        nextIntent = new Intent();
                                        nextIntent.putExtra("file", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.PATH) + "/daochu/" + name);
                                        nextIntent.putExtra("name", edt_biaoti.getText().toString());
                                        nextIntent.putExtra("sing", edt_explain.getText().toString());
                                        nextIntent.putExtra("isNewExportPeopleSing", true);
                                        if (checkSongDialog != null) {
                                            checkSongDialog.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFlaseClick(MyDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            mAlertDialog.setTuerText("知道了");
                            mAlertDialog.showTrue(true);
                            mAlertDialog.showFalse(false);
                            mAlertDialog.show();
                            ToastUtil.shortShow(NewExportPeopleSingActivity.this, "下载完成");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Created with the activity, so worker threads post their results here. Message 1 means no
     * audio was found, and 2 and 3 start the download named singer-title plus an extension; for
     * singer A and title B, message 3 saves A-B.m4a.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    alertDialog.dismiss();
                    ToastUtil.shortShow(NewExportPeopleSingActivity.this, "链接错误，请输入正确的链接");
                    break;
                case 2:
                    // Starts the download off this handler's thread, using the playurl written by
                    // the scraper before it posted.
                    new Thread() {
                        @Override
                        public void run() {
                            down(playurl, edt_explain.getText().toString() + "-" + edt_biaoti.getText().toString() + ".mp3");
                            super.run();
                        }
                    }.start();
                    break;
                case 3:
                    new Thread() {
                        @Override
                        public void run() {
                            down(playurl, edt_explain.getText().toString() + "-" + edt_biaoti.getText().toString() + ".m4a");
                            super.run();
                        }
                    }.start();
                    break;
            }
        }
    };

}
