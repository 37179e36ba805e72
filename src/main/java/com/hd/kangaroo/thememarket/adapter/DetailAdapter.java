/*
 * Binds each topic in a list to a detail page showing its title, a switcher of screenshot pages
 * and a download button. The pages come from the topic's comma-separated picture list, and each
 * image is loaded through the inherited image loader. The button's label, background and click
 * behaviour are handed to the inherited downLoadApk, along with a local file path built from the
 * APK URL. Views are recycled through a holder stored in the view tag.
 */
package com.hd.kangaroo.thememarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.kangaroo.thememarket.R;
import com.hd.kangaroo.thememarket.bean.NDNewTopic;
import com.hd.kangaroo.thememarket.widget.AutoViewSwitcher;
import com.hd.kangaroo.thememarket.widget.SlideOnePageGallery;
import com.naduolai.android.util.StringUtil;

import java.util.List;

public class DetailAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	private List<NDNewTopic> ndNewTopics;

	public DetailAdapter(Context context, List<NDNewTopic> ndNewTopics,
			SlideOnePageGallery mGallery) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.ndNewTopics = ndNewTopics;
		this.mGallery = mGallery;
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
			convertView = inflater.inflate(R.layout.detail_gallery_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.detail_gallery_title);
			holder.download = (Button) convertView.findViewById(R.id.detail_gallery_download);
			holder.switcherView = (AutoViewSwitcher) convertView.findViewById(R.id.detail_gallery_images);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still holds the previous topic's pages in its switcher, so the list is
		// emptied before this topic's pages are added.
		holder.switcherView.getViewList().clear();
		String urlList = ndNewTopics.get(position).getTopicPicList();
		if (!StringUtil.isEmpty(urlList)) {
			// Each comma-separated entry becomes one page, so "a.jpg,b.jpg" yields two pages.
			String[] urls = urlList.split(",");
			for (int i = 0; i < urls.length; i++) {
				View view = inflater.inflate(R.layout.detail_gallery_pageview, null);
				ImageView image = (ImageView) view.findViewById(R.id.detail_pageview_one_image);
				mImageLoader.displayImage(urls[i], image, options);
				holder.switcherView.addToViewList(view);
			}
			holder.switcherView.setViews();
		}
		holder.title.setText(ndNewTopics.get(position).getTopicName());
		String apkUrl = ndNewTopics.get(position).getApk();
		// Keeps the text after the last slash, so "files/t/blue.apk" gives "blue.apk". With no
		// slash, lastIndexOf returns -1 and the whole URL is kept.
		String apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
		String apkPath = localPath + apkName;
		// The button and its listeners are rebound on every call, so a recycled button always
		// reflects the topic at this position.
		downLoadApk(ndNewTopics, apkUrl, apkPath, position, holder.download);
		return convertView;
	}

	private static class ViewHolder {
		private TextView title;
		private Button download;
		private AutoViewSwitcher switcherView;
	}
}
