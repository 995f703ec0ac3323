/*
 * Shows feed articles mixed with native ad slots, choosing each row's type from the item's isAds
 * flag. Article rows show text and a Glide-loaded image, and their action button opens the full
 * article in WebviewActivity. Ad rows take a loaded native ad from a queue shared across the
 * adapter. When the queue is empty, one MoPub request is started, and on load the ad is queued and
 * every row rebound so an empty slot can take it. Pro users get no ads.
 */
package com.obvadex.thephotoapps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.activity.WebviewActivity;
import com.obvadex.thephotoapps.models.FeedItem;
import com.obvadex.thephotoapps.utils.MySharePreference;
import com.bumptech.glide.Glide;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import timber.log.Timber;

public class NewsAdapter extends BaseRecyclerArrayAdapter<FeedItem> {

	/**
	 * Row type codes. getLayoutId treats any type other than VIEW_TYPE_FEED as an ad row, and
	 * getViewHolder treats any type other than VIEW_TYPE_ADS as a feed row.
	 */
	public int VIEW_TYPE_ADS = 0;
	public int VIEW_TYPE_FEED = 1;
	/**
	 * Stays true while one request is outstanding, so several empty slots bound together start
	 * only one request.
	 */
	private boolean isRequestingNewAds = false;
	/**
	 * Loaded ads waiting for an empty slot, taken oldest first.
	 */
	private List<NativeAd> nativeAds = new ArrayList<>();

	public NewsAdapter(List<FeedItem> datas) {
		super(datas);
	}

	@Override
	protected int getLayoutId(int viewType) {
		if (viewType == VIEW_TYPE_FEED) {
			return R.layout.item_article;
		} else {
			return R.layout.item_ads;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).isAds ? VIEW_TYPE_ADS : VIEW_TYPE_FEED;
	}

	@Override
	public BaseViewHolder<FeedItem> getViewHolder(View itemView, int viewType) {
		if (viewType == VIEW_TYPE_ADS) {
			return new AdsViewHolder(itemView);
		}
		return new FeedViewHolder(itemView);
	}

	class FeedViewHolder extends BaseViewHolder<FeedItem> {
		@BindView(R.id.parentView) LinearLayout parentView;
		@BindView(R.id.tvCategory) TextView tvCategory;
		@BindView(R.id.btnAction) TextView btnAction;
		@BindView(R.id.ivImage) ImageView ivImage;
		@BindView(R.id.tvTitle) TextView tvTitle;
		@BindView(R.id.tvDescription) TextView tvDescription;

		public FeedViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void setData(FeedItem data) {
			tvDescription.setText(data.feed.subtitle);
			tvTitle.setText(data.feed.title);
			tvCategory.setText(data.feed.category);
			btnAction.setText(data.feed.buttonText);
			Glide.with(itemView.getContext()).load(data.feed.imageSourceUrl).into(ivImage);
		}

		@OnClick(R.id.btnAction)
		public void onActionButtonClicked() {
			// Looks up the item by the holder's current adapter position rather than by the data
			// passed to setData, then opens its fullArticle link.
			WebviewActivity.startWebView(itemView.getContext(), getItem(getAdapterPosition()).feed.fullArticle);
		}
	}

	class AdsViewHolder extends BaseViewHolder<FeedItem> {

		@BindView(R.id.parentView) ViewGroup parentView;

		public AdsViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void setData(FeedItem data) {
			Context context = itemView.getContext();
			// Pro users get neither an ad nor a request.
			if(MySharePreference.getInstance(context).isProVersion()) return;
			// A slot that already shows an ad keeps it, so a load only fills the empty slots.
			if (parentView.getChildCount() > 0) return;

			NativeAd nativeAd =  getNativeAd();
			if (nativeAd == null) {
				// With no queued ad the slot stays empty. A later load calls
				// notifyDataSetChanged, which rebinds this slot.
				requestNewNativeAd();
				Timber.e("requestNewNativeAd");
			} else {
				Timber.e("load Ads");
				// The ad view is created with no parent, so its layout params are set here to fill
				// the slot's width. It is then rendered and prepared before being added.
				View adView = nativeAd.createAdView(context, null);
				adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				nativeAd.renderAdView(adView);
				nativeAd.prepare(adView);
				parentView.removeAllViews();
				parentView.addView(adView);
			}
		}

		private void requestNewNativeAd() {
			Context context = itemView.getContext();
			if (isRequestingNewAds) {
				return;
			}

			isRequestingNewAds = true;
			// Both callbacks clear the flag, so after a failure the next empty slot bind can try
			// again.
			MoPubNative.MoPubNativeNetworkListener listener = new MoPubNative.MoPubNativeNetworkListener() {
				@Override
				public void onNativeLoad(final NativeAd nativeAd) {
					isRequestingNewAds = false;
					Timber.e("onNativeLoaded");
					nativeAds.add(nativeAd);
					// Rebinds every row so an ad slot still waiting can take the new ad.
					notifyDataSetChanged();
				}

				@Override
				public void onNativeFail(NativeErrorCode errorCode) {
					isRequestingNewAds = false;
					Timber.e("onNativeFailed: " + errorCode);
				}
			};

			// Each request builds a new MoPubNative from this row's context, using the news-screen
			// ad unit id from resources.
			MoPubNative moPubNative = new MoPubNative(context,
					context.getString(R.string.mopub_native_ads_news_screen),
					listener);

			// One renderer per ad source (Facebook, Google Play Services and MoPub static) gives
			// each kind of ad a layout with the same title, text, privacy and button ids.
			FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(getFacebookViewBinder());
			GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(getMediaViewBinder());
			MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(getViewBinder());

			moPubNative.registerAdRenderer(facebookAdRenderer);
			moPubNative.registerAdRenderer(googlePlayServicesAdRenderer);
			moPubNative.registerAdRenderer(staticNativeAdRenderer);

			// Asks only for the assets the binders map: title, call-to-action text, body text and
			// main image.
			EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
					RequestParameters.NativeAdAsset.TITLE,
					RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
					RequestParameters.NativeAdAsset.TEXT,
					RequestParameters.NativeAdAsset.MAIN_IMAGE
			);
			RequestParameters requestParameters = new RequestParameters.Builder()
					.desiredAssets(desiredAssets)
					.build();
			moPubNative.makeRequest(requestParameters);
		}

		private ViewBinder getViewBinder() {
			return new ViewBinder.Builder(R.layout.item_article_ads)
					.titleId(R.id.tvTitle)
					.privacyInformationIconImageId(R.id.ivPrivacyIcon)
					.textId(R.id.tvDescription)
					.mainImageId(R.id.ivImage)
					.callToActionId(R.id.btnAction)
					.build();
		}

		private MediaViewBinder getMediaViewBinder() {
			return new MediaViewBinder.Builder(R.layout.item_article_google_ads)
					.titleId(R.id.tvTitle)
					.privacyInformationIconImageId(R.id.ivPrivacyIcon)
					.textId(R.id.tvDescription)
					.mediaLayoutId(R.id.ivImage)
					.callToActionId(R.id.btnAction)
					.build();
		}

		private FacebookAdRenderer.FacebookViewBinder getFacebookViewBinder() {
			// Facebook ads put their AdChoices icon in the ivPrivacyIcon container and their media
			// in media_view instead of ivImage.
			return  new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.item_article_facebook_ads)
					.titleId(R.id.tvTitle)
					.adChoicesRelativeLayoutId(R.id.ivPrivacyIcon)
					.textId(R.id.tvDescription)
	 				.mediaViewId(R.id.media_view)
					.callToActionId(R.id.btnAction)
					.build();
		}
	}

	/**
	 * Removes and returns the oldest queued ad, or null when the queue is empty, so each loaded ad
	 * fills at most one slot.
	 */
	private NativeAd getNativeAd() {
		Timber.e("Current native ad size: " + nativeAds.size());
		if (nativeAds.isEmpty()) return null;
		NativeAd nativeAd = nativeAds.get(0);
		nativeAds.remove(0);
		return nativeAd;
	}
}
