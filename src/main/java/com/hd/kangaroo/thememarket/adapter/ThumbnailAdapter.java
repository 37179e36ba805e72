/*
 * Binds each topic to a thumbnail tile showing its first picture, title, download button and a
 * badge for new topics. It builds the APK path the same way as the detail pages and hands the
 * button to the inherited downLoadApk. It then decides whether the badge stays: a flagged topic
 * loses it once 48 hours have passed since its update time or its download status is not 0. That
 * change is written back through an ORMLite DAO.
 */
package com.hd.kangaroo.thememarket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.kangaroo.thememarket.R;
import com.hd.kangaroo.thememarket.bean.NDNewTopic;
import com.hd.kangaroo.thememarket.nao.DatabaseHelper;
import com.hd.kangaroo.thememarket.widget.SlideOnePageGallery;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ThumbnailAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	private List<NDNewTopic> ndNewTopics;
	/**
	 * DAO from the helper's news-list accessor, used to persist the cleared new flag.
	 */
	private Dao<NDNewTopic, Integer> newTopicNao;
	/**
	 * Captured once at construction, so a topic's age is measured against when the adapter was
	 * made, not when the row is drawn.
	 */
	private Date today;
	private SimpleDateFormat sdf;

	@SuppressLint("SimpleDateFormat")
	public ThumbnailAdapter(Context context, List<NDNewTopic> ndNewTopics, SlideOnePageGallery mGallery) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.ndNewTopics = ndNewTopics;
		this.mGallery = mGallery;
		newTopicNao = DatabaseHelper.getHelper(context).getNewslistDataDao();
		today = new Date();
		// Stored update times must match this exact pattern. Otherwise parsing throws and the flag
		// is left unchanged.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public int getCount() {
		return ndNewTopics.size();
	}

	@Override
	public Object getItem(int position) {
		return ndNewTopics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.thumbnail_gallery_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.thumbnail_gallery_image);
			holder.newtips = (ImageView) convertView.findViewById(R.id.thumbnail_gallery_newtips);
			holder.download = (Button) convertView.findViewById(R.id.thumbnail_gallery_download);
			holder.title = (TextView) convertView.findViewById(R.id.thumbnail_gallery_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.displayImage(ndNewTopics.get(position).getFirstTopicPic(), holder.image, options);
		holder.title.setText(ndNewTopics.get(position).getTopicName());
		String apkUrl = ndNewTopics.get(position).getApk();
		String apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
		String apkPath = localPath + apkName;
		// Runs before the new-flag check because it sets the download status that the check reads.
		downLoadApk(ndNewTopics, apkUrl, apkPath, position, holder.download);
		if (ndNewTopics.get(position).isNew()) {
			try {
				Date topicUpdateTime = sdf.parse(ndNewTopics.get(position).getUpdateTime()) ;
				// 48 * 60 * 60 * 1000 is 172,800,000 ms, within int range. A topic updated 50
				// hours before the adapter was created loses its badge, and so does one updated 1
				// hour earlier whose status is 2.
				if ((today.getTime() - topicUpdateTime.getTime()) >= 48 * 60 * 60 * 1000 || ndNewTopics.get(position).getDownloadStatus() != 0) {
					ndNewTopics.get(position).setNew(false);
					newTopicNao.update(ndNewTopics.get(position));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The flag is read after the possible update, so a topic cleared on this bind already
		// hides its badge.
		holder.newtips.setVisibility(ndNewTopics.get(position).isNew() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public static class ViewHolder {
		private ImageView image;
		private ImageView newtips;
		private Button download;
		private TextView title;
	}

}
