/*
 * Adapter that lists guide entries. Each row shows the entry's name and a thumbnail, whose URL is
 * a fixed thumbnail prefix followed by the entry's `PicUrl`. Tapping the thumbnail or the play
 * logo builds a `CourseAndFileInfoViewModel` from the entry and opens `PlayerAnswerActivity` with
 * it, flagged as an introduction.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseAndFileInfoViewModel;
import com.yu.wktflipcourse.bean.UserGuideViewModel;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcoursephone.R;

import java.util.List;

class IntroductionAdapter extends BaseAdapter {

    /**
     * Built once when the class is initialised, so a later change to
     * `CommonModel.sCourseThumbnailRootUrl` is not picked up.
     */
    private static final String PIC_URI_HEAD= CommonModel.sCourseThumbnailRootUrl + "1_";
    private final List<UserGuideViewModel> mUserGuideViewModels;
    private final ImageLoader mImageLoader = ImageLoader.getInstance();
    private final Context mContext;

    IntroductionAdapter(Context context, List<UserGuideViewModel> userGuideViewModels) {
        this.mUserGuideViewModels = userGuideViewModels;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mUserGuideViewModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserGuideViewModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views on its tag, so a recycled row skips the `findViewById` lookups.
     */
    static class ViewHolder {
        TextView mTextView;
        ImageView mImageView;
        ImageView mPlayerLogo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hd = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.introduction_item,null);

            hd = new ViewHolder();
            convertView.setTag(hd);

            hd.mTextView = (TextView) convertView.findViewById(R.id.content_text);
            hd.mImageView = (ImageView)convertView.findViewById(R.id.iv_image);
            hd.mPlayerLogo=(ImageView)convertView.findViewById(R.id.iv_image_playloge);
        } else {
            hd = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every call, because a recycled row may have shown a different
        // position before.
        hd.mImageView.setOnClickListener(getListener(position));
        hd.mPlayerLogo.setOnClickListener(getListener(position));
        hd.mTextView.setText(mUserGuideViewModels.get(position).Name);
        String picUrl=mUserGuideViewModels.get(position).PicUrl;
        mImageLoader.displayImage(PIC_URI_HEAD + picUrl, hd.mImageView);
        return convertView;
    }

    private View.OnClickListener getListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoUrl=mUserGuideViewModels.get(position).VideoUrl;
                // Splits on a literal dot; element 0 is the text before the first dot. For
                // example, "intro.mp4" gives "intro", and a URL with no dot gives the whole
                // string.
                String videoPrefix[] = videoUrl.split("\\.");
                String title =mUserGuideViewModels.get(position).Name;
                int introductionId = mUserGuideViewModels.get(position).Version;
                // The entry's `Version` fills both id arguments of the model.
                CourseAndFileInfoViewModel courseAndFileInfoViewModel = new CourseAndFileInfoViewModel(title, videoUrl, introductionId, introductionId,videoPrefix[0]);
                Intent videoPayer = new Intent();
                videoPayer.setClass(mContext, PlayerAnswerActivity.class);
                Bundle bundle = new Bundle();
                // The "online" value tells the player that it was opened from the introduction
                // list.
                bundle.putString("online","introduction");
                bundle.putSerializable("courseAndFileInfoViewModel",courseAndFileInfoViewModel);
                videoPayer.putExtras(bundle);
                mContext.startActivity(videoPayer);
            }
        };
    }
}
