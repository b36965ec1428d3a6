/*
 * Takes a song-page link, a title and a singer name, scrapes the page for an audio address, and
 * downloads the audio into a "daochu" folder under external storage. downStart picks a scraper by
 * checking the link text. downCB or downKG then fetches the page on a worker thread, stores the
 * address in the shared playurl field and posts a message code to myHandler. The handler starts
 * down on another thread, which saves the file through FinalHttp and retries once after a failure.
 * On success, a dialog lets the user hand the file path, title and singer back to the caller with
 * result code 10.
 */
package com.rendara.keji.publishWorks.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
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

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

//导出全民唱吧作品
public class ExportPeopleSingActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Holds the page address; downStart inspects it and both scrapers fetch it.
     */
    private EditText edt_link;
    /**
     * Its text becomes the part of the saved file name after the dash, and it is returned as the
     * "name" extra.
     */
    private EditText edt_biaoti;
    /**
     * Its text becomes the part of the saved file name before the dash, and it is returned as the
     * "sing" extra.
     */
    private EditText edt_explain;
    private TextView tv_explain;
    private TextView tv_export;
    /**
     * Built in onCreate before init_View runs, because init_View applies spans to it; reversing
     * that order would hit a null reference.
     */
    private SpannableString sStr;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sStr = new SpannableString("仅支持导出公开的音频不支持私密和视频导出若异常请重试即可即将适配更多网站导出需要帮助请联系客服");
        init_View();
        initTitle();
    }

    private void initTitle() {
        setTitle("导出全民唱吧作品");
        showLeft(true);
        showRight(false);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void init_View() {
        edt_link =  findViewById(R.id.edt_link);
        edt_biaoti =  findViewById(R.id.edt_biaoti);
        edt_explain =  findViewById(R.id.edt_explain);
        tv_explain =  findViewById(R.id.tv_explain);
        tv_export =  findViewById(R.id.tv_export);

        // The colour span and the clickable span both cover the last five characters: for a text
        // of length N, that is the range from N-5 to N. Tapping that range opens the help page in
        // the shared web-view activity.
        sStr.setSpan(new ForegroundColorSpan(Color.parseColor("#E12244")), sStr.length() - 5, sStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("title", "联系客服");
                intent.putExtra("web_url", "http://www.service.example/site/kf.html");
                IntentManager.commonWebViewActivity(ExportPeopleSingActivity.this, intent);
            }
        }, sStr.length() - 5, sStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_explain.setText(sStr);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        tv_explain.setMovementMethod(LinkMovementMethod.getInstance());
        tv_export.setOnClickListener(this);

        // Creates the export folder ahead of time, so the download target in down has an existing
        // parent directory.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.PATH) + "/daochu/");
        if (!f.exists()) {
            f.mkdirs();
        }

        // This progress dialog cannot be cancelled and shows no buttons. Each exit path dismisses
        // it: the bad-link branch in downStart, handler case 1, onFailure after the retry, and
        // onSuccess.
        alertDialog = new MyDialog(this);
        alertDialog.setCancel(false);
        alertDialog.setTitle("");
        alertDialog.setMessage("正在导出，请稍后……");
        alertDialog.showTrue(false);
        alertDialog.showFalse(false);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_export_people_sing;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.tv_export://导出
                // Fields are checked in order: link, then title, then singer. Only the first empty
                // one produces a toast, and the export starts only when all three are filled.
                if (TextUtils.isEmpty(edt_link.getText())) {
                    ToastUtil.shortShow(this,"请输入歌曲页面链接");
                } else if (TextUtils.isEmpty(edt_biaoti.getText())) {
                    ToastUtil.shortShow(this,"请输入音乐名");
                } else if (TextUtils.isEmpty(edt_explain.getText())) {
                    ToastUtil.shortShow(this,"请输入演唱者");
                } else {
                    alertDialog.show();
                    downStart();
                }
                break;
        }
    }

    private void downStart() {
        // "changba.com" is tested first. A link containing both that and "kg"/"qq.com" therefore
        // goes to downCB. Anything that matches neither test ends at once with the bad-link toast.
        if (edt_link.getText().toString().contains("changba.com")) {
            downCB();
        } else if (edt_link.getText().toString().contains("kg")&&edt_link.getText().toString().contains("qq.com")){
            downKG();
        }else {
            alertDialog.dismiss();
            ToastUtil.shortShow(this,"链接错误，请输入正确的链接");
        }
    }

    //全民K歌
    private void downKG() {
        new Thread(){
            @Override
            public void run() {
                try {
                    // The page is fetched on this worker thread. Any network or parse exception
                    // lands in the catch block, which sends message 1.
                    Document document = Jsoup.connect(edt_link.getText().toString()).get();
                    Elements elements = document.select("script");
                    for (int a = 0; a < elements.size(); a++) {
                        if (elements.get(a).data().startsWith("window.__DATA__ = ")) {
                            // The script's text is an assignment prefix followed by a JSON object.
                            // Removing the prefix leaves only the object text.
                            String data = elements.get(a).data().replaceFirst("window.__DATA__ = ", "");

                                // The JSON is cut at the first ',"comments' and closed with "}}".
                                // For example, {"detail":{"playurl":"u","comments":[...]}} becomes
                                // {"detail":{"playurl":"u"}}. This only parses if that key sits
                                // two objects deep.
                                String[] split = data.split(",\"comments");

                                String data1 = split[0]+"}}";
                                System.out.println(data1);
                                JSONObject jsonObject = JSON.parseObject(data1);
                                System.out.println(jsonObject);

                                JSONObject detail = jsonObject.getJSONObject("detail");
                                System.out.println(detail);
                                // playurl is written here on the worker thread and read by the
                                // handler when message 3 arrives, which tells it to save with the
                                // .m4a extension.
                                playurl = detail.getString("playurl");
                                myHandler.sendEmptyMessage(3);
                                return;


                        }
                    }
                    // Reached only when no script carries the expected prefix. The handler treats
                    // this as a bad link.
                    myHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    //唱吧
    private void downCB() {
        new Thread(){
            @Override
            public void run() {
                try {
                    Document document = Jsoup.connect(edt_link.getText().toString()).get();
                    Elements elements = document.select("script");
                    for (int a = 0; a < elements.size(); a++) {
                        // Scans each script's text for the first quoted ".mp3" URL; the first
                        // script that matches sets playurl and sends message 2.
                        String code = elements.get(a).toString();
                        if (code.contains(".mp3\"")) {
                            String split1 = code.split(".mp3\"")[0];
                            // split1 is a prefix of code, so this index is also valid in code. If
                            // no "://" comes before the match, begin is -1, substring throws, and
                            // the catch sends message 1.
                            int begin = split1.lastIndexOf("://");
                            int end = code.indexOf(".mp3\"");
                            playurl = "http" + code.substring(begin, end) + ".mp3";
                            // Message 2 makes the handler save the file with the .mp3 extension.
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

    private MyDialog alertDialog;
    private String playurl = "";
    /**
     * Allows one automatic retry per export. onFailure sets it to false after retrying, and resets
     * it to true once it gives up.
     */
    public boolean yc = true;

    /**
     * A Handler built with no Looper argument binds to the thread that created the activity. That
     * is why the dialog and toast calls in these cases run on that thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    alertDialog.dismiss();
                    ToastUtil.shortShow(ExportPeopleSingActivity.this,"链接错误，请输入正确的链接");
                    break;
                case 2:
                    new Thread() {
                        public void run() {
                            // The file name is the singer, a dash, the title, then the extension.
                            // For singer "A" and title "B" it is "A-B.mp3".
                            down(playurl, edt_explain.getText().toString() + "-" + edt_biaoti.getText().toString() + ".mp3");
                            super.run();
                        };
                    }.start();
                    break;
                case 3:
                    new Thread() {
                        public void run() {
                            down(playurl, edt_explain.getText().toString() + "-" + edt_biaoti.getText().toString() + ".m4a");
                            super.run();
                        };
                    }.start();
                    break;
                default:
                    break;
            }
        }
    };

    public void down(final String url, final String name) {
        // 申明对象
        FinalHttp fh = new FinalHttp();

        // The file is saved under external storage, in the folder named by the R.string.PATH
        // resource, in its "daochu" subfolder, under the name passed to down.
        fh.download(url, Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.PATH) + "/daochu/" + name,
                true, new AjaxCallBack() {// true表示进行断点续传
                    @Override
                    public void onLoading(long count,long current) {
                        // Replaces the dialog text with the title and the bytes received so far
                        // out of the total, on every progress callback.
                        alertDialog.setMessage("正在导出，请稍后……" + "\n" + edt_biaoti.getText() + " 导出中:" + current + "/" + count);
                        System.out.println(edt_biaoti.getText() + "-下载进度：" + current + "/" + count);
                    }

                    @Override
                    public void onFailure(Throwable t,int errorNo, String strMsg) {
                        // 下载失败
                        t.printStackTrace();
                        System.out.println(errorNo + ":" + strMsg);
                        // On the first failure, the partial file is deleted and the download is
                        // restarted with the same url and name. If the delete or restart throws,
                        // control falls through to the error path below.
                        if (yc) {
                            try {
                                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.PATH) + "/daochu/" + name);
                                f.delete();
                                down(url, name);
                                yc = false;
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Resets the retry flag so the next export attempt gets its own retry,
                        // then reports the error and closes the progress dialog.
                        yc = true;
                        ToastUtil.shortShow(ExportPeopleSingActivity.this,"导出异常，请联系客服");
                        alertDialog.dismiss();
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // 下载成功
                        alertDialog.dismiss();
                        try {
                            System.out.println(name);

                            //弹出导出成功提示
                            final MyDialog dialog=new MyDialog(ExportPeopleSingActivity.this);
                            // Only the confirm button is shown and the dialog cannot be cancelled,
                            // so the user must press the confirm button to close it.
                            dialog.setCancel(false);
                            dialog.setTitle("");
                            dialog.setMessage("恭喜您的歌曲导出成功！可以发布到星音啦！歌曲保存在根目录的：\n"+ getResources().getString(R.string.PATH)+"/daochu文件夹里");
                            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                                @Override
                                public void onFlaseClick(MyDialog myDialog) {
                                    myDialog.dismiss();
                                }

                                @Override
                                public void onTrueClick(MyDialog myDialog) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.putExtra("file",Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.PATH) + "/daochu/" + name);
                                        intent.putExtra("name",edt_biaoti.getText().toString());
                                        intent.putExtra("sing",edt_explain.getText().toString());
                                        // The caller receives the full file path, the title and
                                        // the singer, with result code 10. This screen then
                                        // closes.
                                        setResult(10,intent);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    myDialog.dismiss();
                                }
                            });
                            dialog.setTuerText("知道了");
                            dialog.showTrue(true);
                            dialog.showFalse(false);
                            dialog.show();

                            ToastUtil.shortShow(ExportPeopleSingActivity.this,"下载完成");


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
