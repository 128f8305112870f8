/*
 * Holds the widgets of one social-feed list row and fills them from either a FeedItemModel or an
 * ArticleCommentItemModel. initViewHolder looks up the child views once per inflated row, and a
 * freshViewHolder overload then rebinds them each time the row is shown again. Because rows are
 * reused, both overloads first clear or hide the attachment container and the address block, then
 * show them again only when the model calls for it. The feed overload picks an attachment block by
 * the file type parsed from the content (image grid, audio or video), or, when there is none, by
 * feed_type (daily or magazine comment card). Click listeners start activities carrying the
 * model's ids, and both overloads share showDateline, the delete-icon rule and the likes icon
 * refresh.
 */
package cn.com.obrafen.lohas.activity.sns;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.GalleryUrlActivity;
import cn.com.obrafen.lohas.activity.PoiDetailActivity;
import cn.com.obrafen.lohas.activity.pagerdaily.LoHasDailyDetailedListActivity;
import cn.com.obrafen.lohas.activity.pagermagazine.SingleMagazineDetailedPageActivity;
import cn.com.obrafen.lohas.adapter.FileImageGridAdatper;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.ArticleCommentItemModel;
import cn.com.obrafen.lohas.model.ArticleItemModel;
import cn.com.obrafen.lohas.model.FeedItemModel;
import cn.com.obrafen.lohas.model.LikesModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.widget.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Public fields so list adapters can keep one instance per row view and reach its widgets without
 * repeated lookups.
 */
public class FeedViewHolder {
    public CircleImageView  mine_head_image_im;
    public TextView         mine_content_tv;
    public TextView         mine_name_tv;
    public TextView         mine_time_tv;
    public TextView         mine_comment_num_tv;
    public TextView         mine_occupy_num_tv;
    public ImageView        mine_occupy_im;
    public ImageView        mine_comment_im;
    public ImageView        mine_delete_im;
    public LinearLayout     mine_content_files;
    public TextView         mine_repely_tv;
    public LinearLayout     mine_address_view;
    public LinearLayout     likes_icon_root_view;

    /**
     * Call once when a row view is inflated, then keep the result with the view; every lookup
     * assumes the row layout defines these ids, and an id missing from the layout leaves its field
     * null.
     */
    public static FeedViewHolder initViewHolder(View convertView){
        FeedViewHolder viewHolder = new FeedViewHolder();
        viewHolder.mine_head_image_im = (CircleImageView) convertView.findViewById(R.id.mine_head_image_im);
        viewHolder.mine_content_tv = (TextView) convertView.findViewById(R.id.mine_content_tv);
        viewHolder.mine_name_tv = (TextView) convertView.findViewById(R.id.mine_name_tv);
        viewHolder.mine_time_tv = (TextView) convertView.findViewById(R.id.mine_time_tv);
        viewHolder.mine_occupy_num_tv = (TextView) convertView.findViewById(R.id.mine_occupy_num_tv);
        viewHolder.mine_comment_num_tv = (TextView) convertView.findViewById(R.id.mine_comment_num_tv);
        viewHolder.mine_delete_im = (ImageView) convertView.findViewById(R.id.mine_delete_im);
        viewHolder.mine_occupy_im = (ImageView) convertView.findViewById(R.id.mine_occupy_im);
        viewHolder.mine_content_files = (LinearLayout) convertView.findViewById(R.id.mine_content_files);
        viewHolder.mine_address_view = (LinearLayout) convertView.findViewById(R.id.mine_address_view);
        viewHolder.mine_repely_tv = (TextView) convertView.findViewById(R.id.mine_repely_tv);
        viewHolder.likes_icon_root_view = (LinearLayout) convertView.findViewById(R.id.likes_icon_root_view);
        return viewHolder;
    }


    /**
     * Rebinds every widget from a feed item, so a recycled row shows nothing left over from the
     * item it displayed before.
     */
    @SuppressWarnings("deprecation")
    public static void freshViewHolder(final Activity context,FeedViewHolder viewHolder ,final FeedItemModel model){
        // Width of one grid cell: the screen width minus 41dp and two 8dp gaps, split into three
        // columns. For example, on a 1080px screen at density 3 this gives 1080 - 123 - 48 = 909,
        // so each cell is 303px.
        int gridFileItemWidth = ImageUtils.getScreenWidthPixels(context)
                - DeviceUtil.getPixelFromDip(41, context)
                - DeviceUtil.getPixelFromDip(8, context) * 2;
        gridFileItemWidth = gridFileItemWidth / 3;
        final int gridFileHeightLine1 = gridFileItemWidth;
        // Two rows plus one 8dp gap between them, and below that three rows plus two gaps. With
        // 303px cells this gives 606 + 24 = 630px and 909 + 48 = 957px.
        final int gridFileHeightLine2 = gridFileItemWidth * 2
                + DeviceUtil.getPixelFromDip(8, context);
        final int gridFileHeightLine3 = gridFileItemWidth * 3
                + DeviceUtil.getPixelFromDip(16, context);

        final LayoutInflater  layoutInflater = LayoutInflater.from(context);
        showDateline(viewHolder, model.dateline);
        viewHolder.mine_name_tv.setText(model.username);
        viewHolder.mine_content_tv.setText(FeedItemModel.getContent(model.content));

        // add image files/vedio/audio/daily info

        viewHolder.mine_content_files.removeAllViews();
        // Clearing and hiding the container is needed because the row may be reused; each branch
        // below makes it visible again only when it adds something.
        viewHolder.mine_content_files.setVisibility(View.GONE);
        String file_type = FeedItemModel.getFileType(model.content);
        // An empty file type means the post has no media, so the choice falls to feed_type
        // instead.
        if(!TextUtils.isEmpty(file_type)){

            //图片
            if("1".equals(file_type)){
                viewHolder.mine_content_files.setVisibility(View.VISIBLE);
                View feed_content_image_files_layout = layoutInflater.inflate(R.layout.feed_content_image_files_layout, null);
                GridView files_list_view = (GridView) feed_content_image_files_layout.findViewById(R.id.files_list_view);
                // A transparent selector, so pressing a thumbnail draws no highlight.
                files_list_view.setSelector(new ColorDrawable(0));
                String files = FeedItemModel.getFilePath(model.content);
                //动态设置GridView的高度
                final ArrayList<String> imageFileLists = ImageUtils.getImageFileList(files);
                // The grid height is set from the image count so all rows fit: 0 to 3 images take
                // one row, 4 to 6 take two, and any count above 6 takes the three-row height. For
                // example, 5 images get gridFileHeightLine2.
                int size = imageFileLists.size();
                int h = 0;
                if(size <= 3){
                    h = gridFileHeightLine1;
                } else if(size <=6 && size >3){
                    h = gridFileHeightLine2;
                } else if(size > 6){
                    h = gridFileHeightLine3;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
                files_list_view.setLayoutParams(lp); 
                FileImageGridAdatper fileImageGridAdatper = new FileImageGridAdatper(context, imageFileLists);
                files_list_view.setAdapter(fileImageGridAdatper);
                // The tapped position and the whole URL list go to the gallery, so it can open on
                // that image and page through the rest.
                files_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Intent intent = new Intent(context, GalleryUrlActivity.class);
                        intent.putExtra("pos", position);
                        intent.putStringArrayListExtra("urls", imageFileLists);
                        context.startActivity(intent);
                    }
                });
                viewHolder.mine_content_files.addView(feed_content_image_files_layout);
            }

            //声音
            else if("2".equals(file_type)){
                viewHolder.mine_content_files.setVisibility(View.VISIBLE);
                View sound_note_layout = layoutInflater.inflate(R.layout.sound_note_layout, null);
                TextView sound_des_tv = (TextView) sound_note_layout.findViewById(R.id.sound_des_tv);
                TextView sound_time_tv = (TextView) sound_note_layout.findViewById(R.id.sound_time_tv);
                final String filePath = FeedItemModel.getFilePath(model.content);
                String fileTime = FeedItemModel.getFileTime(model.content);
                String fileTitle = FeedItemModel.getFileTitle(model.content);
                sound_des_tv.setText(fileTitle);
                sound_time_tv.setText(fileTime);
                // The audio card is the screen width minus 64dp; its height follows its content.
                int w = ImageUtils.getScreenWidthPixels(context) - DeviceUtil.getPixelFromDip(64, context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.mine_content_files.addView(sound_note_layout, lp);
                // A tap hands the file path to any app that accepts ACTION_VIEW with the audio/MP3
                // type.
                sound_note_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(Intent.ACTION_VIEW); 
                        it.setDataAndType(Uri.parse(filePath), "audio/MP3"); 
                        context.startActivity(it);
                    }
                });
            }

            //视频
            else if("3".equals(file_type)){
                viewHolder.mine_content_files.setVisibility(View.VISIBLE);
                View vedio_note_layout = layoutInflater.inflate(R.layout.vedio_note_layout1, null);
                ImageView vedio_note_image = (ImageView) vedio_note_layout.findViewById(R.id.vedio_src_im);
                final String filePath = FeedItemModel.getFilePath(model.content);
                FeedItemModel.getFileTime(model.content);
                FeedItemModel.getFileTitle(model.content);
                String fileCover = FeedItemModel.getFileCover(model.content);
                // The cover is loaded through the shared ImageLoader instance; the layout is added
                // to the row at once.
                ImageLoader.getInstance().displayImage(fileCover, vedio_note_image);
                viewHolder.mine_content_files.addView(vedio_note_layout);
                vedio_note_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(Intent.ACTION_VIEW); 
                        it.setDataAndType(Uri.parse(filePath), "video/mp4"); 
                        // When no installed app can play the video, the exception is printed and
                        // the tap has no other effect.
                        try {
                            context.startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else{

            //日报评论
            if("comment_daily".equals(model.feed_type)){
                // A daily comment card is shown only when the feed item carries its article;
                // otherwise the container stays hidden.
                final ArticleItemModel articleItemModel = model.article;
                if(articleItemModel != null){
                    viewHolder.mine_content_files.setVisibility(View.VISIBLE);
                    View vedio_note_layout = layoutInflater.inflate(R.layout.dialy_comment_item_layout, null);
                    ImageView dialy_comment_image_icon = (ImageView) vedio_note_layout.findViewById(R.id.dialy_comment_image_icon);
                    TextView dialy_comment_title_tv = (TextView) vedio_note_layout.findViewById(R.id.dialy_comment_title_tv);
                    ImageLoader.getInstance().displayImage(articleItemModel.app_cover,dialy_comment_image_icon);
                    dialy_comment_title_tv.setText(articleItemModel.title);
                    int w = ImageUtils.getScreenWidthPixels(context) - DeviceUtil.getPixelFromDip(64, context);
                    // Article cards have a fixed 60dp height and the same width rule as the audio
                    // card.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, DeviceUtil.getPixelFromDip(60, context));
                    viewHolder.mine_content_files.addView(vedio_note_layout, lp);
                    vedio_note_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent go_to_detailed_intent  = new Intent();
                            go_to_detailed_intent.putExtra("daily", "daily");
                            // item_id is the key the detail screen receives, alongside the "daily"
                            // marker extra.
                            go_to_detailed_intent.putExtra("LOHAS_DETAILED_PAGE_ID", model.item_id);
                            go_to_detailed_intent.setClass(context, LoHasDailyDetailedListActivity.class);
                            context.startActivity(go_to_detailed_intent);
                        }
                    });
                }
            }

            //杂志评论
            else if("comment_app_magazine".equals(model.feed_type)){
                // Same card as the daily branch; only the screen it opens and the extras it sends
                // differ.
                final ArticleItemModel articleItemModel = model.article;
                if(articleItemModel != null){
                    viewHolder.mine_content_files.setVisibility(View.VISIBLE);
                    View vedio_note_layout = layoutInflater.inflate(R.layout.dialy_comment_item_layout, null);
                    ImageView dialy_comment_image_icon = (ImageView) vedio_note_layout.findViewById(R.id.dialy_comment_image_icon);
                    TextView dialy_comment_title_tv = (TextView) vedio_note_layout.findViewById(R.id.dialy_comment_title_tv);
                    ImageLoader.getInstance().displayImage(articleItemModel.app_cover,dialy_comment_image_icon);
                    dialy_comment_title_tv.setText(articleItemModel.title);
                    int w = ImageUtils.getScreenWidthPixels(context) - DeviceUtil.getPixelFromDip(64, context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, DeviceUtil.getPixelFromDip(60, context));
                    viewHolder.mine_content_files.addView(vedio_note_layout, lp);
                    vedio_note_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // page_id is one-based and turned into a zero-based index. For
                            // example, "3" becomes 2, while "0" gives -1 and is clamped to 0. An
                            // empty page_id opens index 0, and text that is not a number makes
                            // parseInt throw.
                            int pageIndex = 0;
                            if(!TextUtils.isEmpty(model.page_id)){
                                pageIndex = Integer.parseInt(model.page_id) - 1;
                                if(pageIndex < 0){
                                    pageIndex = 0;
                                }
                            }
                            Intent go_to_detailed_intent  = new Intent();
                            // The index is sent as a String extra, not an int.
                            go_to_detailed_intent.putExtra("currentPosIndex", String.valueOf(pageIndex));
                            go_to_detailed_intent.putExtra("LOHAS_DETAILED_PAGE_ID", model.item_id);
                            go_to_detailed_intent.setClass(context, SingleMagazineDetailedPageActivity.class);
                            context.startActivity(go_to_detailed_intent);
                        }
                    });
                }
            }
        }

        // Hidden first for the same reuse reason as the attachment container; it shows only when
        // the model names a company.
        viewHolder.mine_address_view.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(model.company)){
            viewHolder.mine_address_view.setVisibility(View.VISIBLE);
            TextView mine_address_tv = (TextView) viewHolder.mine_address_view.findViewById(R.id.mine_address_tv);
            mine_address_tv.setText(model.company);
            // A tap forwards company, telephone and addr from the model to the place detail
            // screen.
            viewHolder.mine_address_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent go_to_poi_detailed_intent = new Intent();
                    go_to_poi_detailed_intent.putExtra("company", model.company);
                    go_to_poi_detailed_intent.putExtra("telephone", model.telephone);
                    go_to_poi_detailed_intent.putExtra("addr", model.addr);
                    go_to_poi_detailed_intent.setClass(context, PoiDetailActivity.class);
                    context.startActivity(go_to_poi_detailed_intent);
                }
            });
        }
        viewHolder.mine_occupy_num_tv.setText(model.likes);
        viewHolder.mine_comment_num_tv.setText(model.replies);
        // With no signed-in user, mine_uid stays empty, so the delete icon is shown only for posts
        // whose uid matches the current account.
        UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
        String mine_uid = "";
        if(userInfoModel != null){
            mine_uid = userInfoModel.uid;
        }
        if(model.uid.equals(mine_uid)){
            viewHolder.mine_delete_im.setVisibility(View.VISIBLE);
        } else{
            // INVISIBLE rather than GONE, so the icon keeps its space and the row layout does not
            // shift between own and other posts.
            viewHolder.mine_delete_im.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(model.avatar, viewHolder.mine_head_image_im);
        // The row of liker avatars is rebuilt from the model's zan list into its root view.
        LikesModel.refreshLikesIconList(layoutInflater, viewHolder.likes_icon_root_view, model.zan);
    }

    /**
     * Comment rows have no attachments or address, so this overload only hides those blocks and
     * fills the shared fields.
     */
    @SuppressWarnings("deprecation")
    public static void freshViewHolder(final Activity context,FeedViewHolder viewHolder ,ArticleCommentItemModel model){
        final LayoutInflater  layoutInflater = LayoutInflater.from(context);
        showDateline(viewHolder, model.dateline);
        viewHolder.mine_name_tv.setText(model.username);
        // The content is shown as given, whereas the feed overload first extracts the text with
        // FeedItemModel.getContent.
        viewHolder.mine_content_tv.setText(model.content);

        viewHolder.mine_content_files.removeAllViews();
        viewHolder.mine_content_files.setVisibility(View.GONE);
        viewHolder.mine_address_view.setVisibility(View.GONE);
        viewHolder.mine_occupy_num_tv.setText(model.likes);
        viewHolder.mine_comment_num_tv.setText(model.replies);
        UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
        String mine_uid = "";
        if(userInfoModel != null){
            mine_uid = userInfoModel.uid;
        }
        // Same ownership rule as for feed rows: the delete icon shows only when the comment's uid
        // equals the signed-in user's uid.
        if(model.uid.equals(mine_uid)){
            viewHolder.mine_delete_im.setVisibility(View.VISIBLE);
        } else{
            viewHolder.mine_delete_im.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(model.avatar, viewHolder.mine_head_image_im);
        LikesModel.refreshLikesIconList(layoutInflater, viewHolder.likes_icon_root_view, model.zan);
    }

    /** Shows the row's date; an empty dateline leaves the time blank. */
    private static void showDateline(FeedViewHolder viewHolder, String dateline) {
        // Clearing first keeps a reused row from showing the previous item's date when this one
        // has none.
        viewHolder.mine_time_tv.setText("");
        if(!TextUtils.isEmpty(dateline)){
            // The dateline holds seconds, so three zeros are appended to get milliseconds. For
            // example, "1400000000" becomes "1400000000000" before Long.parseLong, which throws if
            // the text is not numeric.
            String date = dateline + "000";
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(date));
            // The date is shown as year, month and day with Chinese unit characters, without zero
            // padding, so month 3 prints as "3" and not "03".
            String contentTime = DeviceUtil.getCalendarStrBySimpleDateFormat(calendar, "yyyy年M月d日"); 
            viewHolder.mine_time_tv.setText(contentTime);
        }
    }
}
