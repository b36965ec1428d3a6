/*
 * An image picker. It loads JPEG and PNG entries from MediaStore on a background thread and groups
 * them by parent directory. It then shows a folder list, and a three-column grid for whichever
 * folder is tapped. One ImageFolderAdapter class serves both views, each bound to a list field
 * that the activity clears, refills in place and notifies. selectList is the shared selection:
 * taps toggle entries up to maxCount, and grid cells show their order by matching paths. The
 * title-bar button or a tap in single-choice mode returns that selection. Back steps from the grid
 * to the folders before cancelling.
 */
package com.rendara.keji.selectorimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.musicCertification.data.PicwindpowImageUtil;
import com.rendara.keji.selectorimage.bean.ImageFolderBean;
import com.rendara.keji.selectorimage.listener.OnRecyclerViewClickListener;
import com.rendara.keji.selectorimage.utils.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片：先列出手机里（MediaStore）有图片的文件夹，点文件夹显示其中的图片，点图片选中/取消，
 * 长按图片看大图。最多选maxCount张，只能选1张时点图片就直接返回。
 * 返回RESULT_OK，intent的"list"是选中的图片（ImageFolderBean，path是图片文件的绝对路径）。
 */
public class FolderListActivity extends TitleBarActivity {

    /**
     * The same key carries the preselected list in the start intent and the selection in the
     * result.
     */
    private static final String EXTRA_LIST = "list";
    private static final String EXTRA_MAX_COUNT = "maxCount";

    private RecyclerView rvFolder;
    private RecyclerView rvImage;
    private TextView tvEmpty;

    /**
     * Each folder bean's path is the key of its image list in folderImages. The first entry's path
     * equals the key under which every image is stored.
     */
    private List<ImageFolderBean> folderList = new ArrayList<>();//文件夹，第一个是"所有图片"
    private Map<String, List<ImageFolderBean>> folderImages = new LinkedHashMap<>();//文件夹路径 -> 图片
    private List<ImageFolderBean> imageList = new ArrayList<>();//当前显示的图片
    /**
     * Matched to grid items by path, not by object identity, so beans passed in from an earlier
     * visit still count as selected.
     */
    private ArrayList<ImageFolderBean> selectList = new ArrayList<>();//选中的图片
    private int maxCount = 1;
    private ImageFolderAdapter folderAdapter;
    private ImageFolderAdapter imageAdapter;

    /**
     * @param list     已经选中的图片（再次进入时保持选中）
     * @param maxCount 最多可选的张数
     */
    public static void startFolderListActivity(Activity activity, int requestCode, ArrayList<ImageFolderBean> list, int maxCount) {
        Intent intent = new Intent(activity, FolderListActivity.class);
        intent.putExtra(EXTRA_LIST, list);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_folder_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or non-positive count is raised to 1, which switches on single-choice mode.
        // For example, an extra of 0 gives maxCount 1.
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        List<ImageFolderBean> selected = (List<ImageFolderBean>) getIntent().getSerializableExtra(EXTRA_LIST);
        // Preselected images beyond maxCount are dropped in order. For example, five passed in
        // with maxCount 3 keeps the first three.
        if (selected != null) {
            for (ImageFolderBean bean : selected) {
                if (selectList.size() < maxCount) {
                    selectList.add(bean);
                }
            }
        }
        // initView creates tvEmpty and the adapters that loadImages uses, so it must run first.
        initView();
        initTitle();
        loadImages();
    }

    private void initView() {
        rvFolder = (RecyclerView) findViewById(R.id.rv_folder);
        rvImage = (RecyclerView) findViewById(R.id.rv_image);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        rvFolder.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds folderList itself, so refilling that field and notifying is enough to
        // refresh it. A long press opens a folder just as a tap does.
        folderAdapter = new ImageFolderAdapter(folderList, true, new OnRecyclerViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showImages(folderList.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                showImages(folderList.get(position));
            }
        });
        rvFolder.setAdapter(folderAdapter);

        // Three columns. The adapter sets each cell's height to a third of the screen width to
        // match.
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageFolderAdapter(imageList, false, new OnRecyclerViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectImage(imageList.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press opens a larger preview of the image file and leaves the selection
                // unchanged.
                PicwindpowImageUtil.picwindpow(FolderListActivity.this, imageList.get(position).path);
            }
        });
        rvImage.setAdapter(imageAdapter);
    }

    private void initTitle() {
        setTitle("选择图片");
        showLeft(true);
        showTitleRight(false);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showRight(true);
        updateRightButton();
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button will not return an empty selection; it shows a toast instead.
                if (selectList.size() == 0) {
                    ToastUtil.shortShow(FolderListActivity.this, "请选择图片");
                } else {
                    finishWithResult();
                }
            }
        });
    }

    private void updateRightButton() {
        // Shows the count against the limit. For example, two chosen out of nine reads 完成(2/9).
        mRightButton.setText("完成(" + selectList.size() + "/" + maxCount + ")");
    }

    /**
     * 在子线程里查询MediaStore的图片，按所在文件夹分组
     */
    private void loadImages() {
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText("正在加载图片...");
        // The MediaStore query and the file checks run off the main thread. Results are built in
        // local collections and copied into the fields only on the UI thread, so the adapters
        // never see their lists change during a layout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolderBean> folders = new ArrayList<>();
                final Map<String, List<ImageFolderBean>> images = queryImages(folders);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is already finishing when the query returns, the results
                        // are dropped instead of being bound to views that are going away.
                        if (isFinishing()) {
                            return;
                        }
                        folderList.clear();
                        folderList.addAll(folders);
                        folderImages.clear();
                        folderImages.putAll(images);
                        folderAdapter.notifyDataSetChanged();
                        if (folderList.size() == 0) {
                            // With no folders, the placeholder stays visible and says whether
                            // storage holds no images or no SD card was detected.
                            tvEmpty.setText(SDCardUtils.isSDCardMounted() ? "手机里没有图片" : "没有检测到SD卡");
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fills the caller's folders list as a second output and returns the map from path to images.
     * Images arrive newest-modified first. Each folder's list therefore follows that order, its
     * first image becomes the cover, and the LinkedHashMap keeps folders in the order each was
     * first seen. Any exception is printed, and whatever was collected up to that point is still
     * grouped.
     */
    private Map<String, List<ImageFolderBean>> queryImages(List<ImageFolderBean> folders) {
        Map<String, List<ImageFolderBean>> images = new LinkedHashMap<>();
        List<ImageFolderBean> all = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows without a file path are skipped.
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (!file.exists()) {//已经删掉的图片
                    continue;
                }
                ImageFolderBean image = new ImageFolderBean();
                image._id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                image.path = path;
                image.thumbnailsPath = path;
                image.fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                // position is the image's index in the combined list, counting only images that
                // were kept.
                image.position = all.size();
                all.add(image);
                // The parent directory path is the grouping key, and it later becomes the folder
                // bean's path.
                String dir = file.getParent();
                List<ImageFolderBean> list = images.get(dir);
                if (list == null) {
                    list = new ArrayList<>();
                    images.put(dir, list);
                }
                list.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no images, no folder beans are made, not even the combined entry, so the caller
        // gets an empty folder list.
        if (all.size() == 0) {
            return images;
        }
        // 文件夹：文件夹名、路径、第一张图做封面、图片数
        ImageFolderBean allFolder = new ImageFolderBean();
        allFolder.fileName = "所有图片";
        allFolder.path = "";
        allFolder.thumbnailsPath = all.get(0).path;
        allFolder.pisNum = all.size();
        allFolder.position = 0;
        folders.add(allFolder);
        for (Map.Entry<String, List<ImageFolderBean>> entry : images.entrySet()) {
            ImageFolderBean folder = new ImageFolderBean();
            folder.path = entry.getKey();
            folder.fileName = new File(entry.getKey()).getName();
            folder.thumbnailsPath = entry.getValue().get(0).path;
            folder.pisNum = entry.getValue().size();
            // A folder's position is its index in folders. Real folders start at 1 because the
            // combined entry sits at 0.
            folder.position = folders.size();
            folders.add(folder);
        }
        // The combined list is stored only after the loop, so it does not become a folder of its
        // own. Its key equals allFolder.path, so showImages finds it with the same lookup as any
        // real folder.
        images.put("", all);
        return images;
    }

    private void showImages(ImageFolderBean folder) {
        imageList.clear();
        // A path with no entry in the map shows an empty grid rather than failing.
        List<ImageFolderBean> list = folderImages.get(folder.path);
        if (list != null) {
            imageList.addAll(list);
        }
        imageAdapter.notifyDataSetChanged();
        rvFolder.setVisibility(View.GONE);
        rvImage.setVisibility(View.VISIBLE);
        setTitle(folder.fileName);
    }

    private void showFolders() {
        rvImage.setVisibility(View.GONE);
        rvFolder.setVisibility(View.VISIBLE);
        setTitle("选择图片");
    }

    /**
     * Compares paths and returns the selection index, or -1 if the image is not selected. Entries
     * with a null path never match.
     */
    private int indexOfSelected(ImageFolderBean image) {
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).path != null && selectList.get(i).path.equals(image.path)) {
                return i;
            }
        }
        return -1;
    }

    private void selectImage(ImageFolderBean image) {
        // In single-choice mode a tap replaces any preselection and returns at once, without
        // toggling.
        if (maxCount == 1) {//单选：点了就返回
            selectList.clear();
            image.selectPosition = 1;
            selectList.add(image);
            finishWithResult();
            return;
        }
        int index = indexOfSelected(image);
        if (index >= 0) {
            selectList.remove(index);
        } else if (selectList.size() >= maxCount) {
            ToastUtil.shortShow(this, "最多只能选择" + maxCount + "张图片");
            return;
        } else {
            selectList.add(image);
        }
        // 选中的顺序
        for (int i = 0; i < selectList.size(); i++) {
            selectList.get(i).selectPosition = i + 1;
        }
        updateRightButton();
        // The whole grid is refreshed, because removing one image can change the numbers on
        // several cells.
        imageAdapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LIST, selectList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from the grid returns to the folder list without closing the screen. Only from the
        // folder list does it cancel.
        if (rvImage.getVisibility() == View.VISIBLE) {
            showFolders();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 文件夹列表和图片网格共用的适配器
     */
    class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.MyViewHolder> {
        /**
         * This is the activity's list field itself, so the activity refreshes the adapter by
         * changing that list and notifying.
         */
        private List<ImageFolderBean> data;
        private boolean isFolder;
        private OnRecyclerViewClickListener listener;
        private int size;//图片格子的边长

        ImageFolderAdapter(List<ImageFolderBean> data, boolean isFolder, OnRecyclerViewClickListener listener) {
            this.data = data;
            this.isFolder = isFolder;
            this.listener = listener;
            // A cell's side is a third of the screen width. For example, 1080 pixels gives 360.
            size = getResources().getDisplayMetrics().widthPixels / 3;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FolderListActivity.this).inflate(
                    isFolder ? R.layout.item_image_folder : R.layout.item_image_select, parent, false);
            if (!isFolder) {
                // Only grid cells get the fixed height; folder rows keep the height from their
                // layout.
                view.getLayoutParams().height = size;
            }
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            ImageFolderBean bean = data.get(position);
            GlideHelper.setImageViewCommonPath(FolderListActivity.this, bean.thumbnailsPath, holder.ivImage);
            if (isFolder) {
                holder.tvName.setText(bean.fileName);
                holder.tvNumber.setText(bean.pisNum + "张");
            } else {
                // The badge number comes from the cell's place in selectList, not from
                // selectPosition. It is therefore right even when the selected bean is a different
                // object with the same path.
                int index = indexOfSelected(bean);
                if (index >= 0) {
                    holder.tvSelect.setVisibility(View.VISIBLE);
                    holder.tvSelect.setText(String.valueOf(index + 1));
                } else {
                    holder.tvSelect.setVisibility(View.GONE);
                }
            }
            // Handlers are reset on each bind with the bound position, so a recycled cell reports
            // the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(v, position);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivImage;
            private TextView tvName;
            private TextView tvNumber;
            private TextView tvSelect;

            MyViewHolder(View itemView) {
                super(itemView);
                ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
                // The bind touches tvName and tvNumber only for folder rows, and tvSelect only for
                // grid cells.
                tvName = (TextView) itemView.findViewById(R.id.tv_folder_name);
                tvNumber = (TextView) itemView.findViewById(R.id.tv_folder_number);
                tvSelect = (TextView) itemView.findViewById(R.id.tv_select);
            }
        }
    }
}
