/*
 * Shows a Weibo user's profile from a serializable "user" extra and lets the viewer follow that
 * user. onCreate fills the avatar, name, gender icon, verification reason, location and
 * introduction from the passed object, then asks users/show.json for that uid and hands the reply
 * to UserDetailResponseHandler. The follow button POSTs friendships/create.json with the user's
 * uid and screen name, and FollowResponseHandler receives the reply.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestCallback;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestParams;
import com.jalnevo.ilook.yttv.app.sns.sina.WeiboApi;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoUser;
import com.jalnevo.ilook.yttv.base.BaseActivity;
import com.jalnevo.ilook.yttv.base.BitmapLoader;

/**
 * 展示账户的详细信息
 * 
 */
public class WeiBoUserDetailActivity extends BaseActivity implements
		View.OnClickListener {
	Button followButton;
	ImageView portrait;
	private TextView nameView;
	private ImageView genderView;
	private TextView vipView;
	private View vipContainer;
	private View vipDivider;
	private TextView addressView;
	private TextView introView;

	private WeiBoUser user;

	static void setBitmap(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weibo_attention_btn:
			String url = WeiboApi.serverUrl + "friendships/create.json";
			RequestParams params = new RequestParams();
			// Both uid and screen_name are sent for the same user, taken from the object this
			// screen was opened with.
			params.put("uid", user.getId());
			params.put("screen_name", user.getScreenName());
			Log.d("WeiBoUserDetailActivity", user.getId());
			Log.d("WeiBoUserDetailActivity", user.getScreenName());
			runWithProgress(true, new RequestCallback(this, "POST", url,
					params, new FollowResponseHandler(this)));
			break;
		}
	}

	/**
	 * 初始化当前页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = (WeiBoUser) getIntent().getSerializableExtra("user");
		if (user == null) {
			finish();
			return;
		}
		setContentView(R.layout.weibo_user_detail);
		setHeadBackground(R.color.sns_main);
		setTitle(R.string.data);
		portrait = (ImageView) findViewById(R.id.weibo_portrait);
		nameView = (TextView) findViewById(R.id.weibo_sreenname);
		genderView = (ImageView) findViewById(R.id.weibo_gender);
		followButton = (Button) findViewById(R.id.weibo_attention_btn);
		followButton.setOnClickListener(this);
		vipContainer = findViewById(R.id.weibo_sinavip);
		vipDivider = findViewById(R.id.weibo_vHDivider_Vip1);
		vipView = (TextView) findViewById(R.id.weibo_sinaVip_content);
		addressView = (TextView) findViewById(R.id.weibo_address_content);
		introView = (TextView) findViewById(R.id.weibo_self_introduce_content);

		BitmapLoader imageLoader = new BitmapLoader();
		String imageUrl = user.getAvatarLargeUrl();
		// The large avatar URL is used here; a non-null immediate result is shown at once,
		// otherwise AvatarLoadCallback receives the later result.
		Bitmap bitmap = imageLoader.fetchBitmap(0, imageUrl, null,
				new AvatarLoadCallback(this));
		setBitmap(bitmap, portrait);

		nameView.setText(user.getScreenName());
		String gender = user.getGender();
		int genderIcon = 0;
		// Only "m" and "f" pick an icon; any other value, including null, leaves genderIcon at 0
		// and hides the icon view. A female user also gets the "follow her" button text.
		if ("m".equals(gender)) {
			genderIcon = R.drawable.icon_male;
		} else if ("f".equals(gender)) {
			genderIcon = R.drawable.icon_female;
			followButton.setText(R.string.attention_her);
		}

		if (genderIcon != 0) {
			genderView.setImageResource(genderIcon);
		} else {
			genderView.setVisibility(View.GONE);
		}

		// An empty verification reason hides both its row and the divider above it instead of
		// leaving a blank line.
		String vip = user.getVerifiedReason();
		if (!TextUtils.isEmpty(vip)) {
			vipView.setText(vip);
		} else {
			vipContainer.setVisibility(View.GONE);
			vipDivider.setVisibility(View.GONE);
		}

		String address = user.getLocation();
		addressView.setText(address);
		String intro = user.getDescription();
		if (TextUtils.isEmpty(intro)) {
			introView.setText(R.string.no_personal_introduction);
		} else {
			// The description is rendered as HTML, so markup in it is shown as styled text rather
			// than raw tags.
			Spanned htmlText = Html.fromHtml(intro);
			introView.setText(htmlText);
		}

		// After the screen is filled from the passed object, this request fetches the same uid's
		// profile from the server under a progress indicator.
		String url = WeiboApi.serverUrl + "users/show.json";
		RequestParams params = new RequestParams();
		params.put("uid", user.getId());
		runWithProgress(true, new RequestCallback(this, "GET", url, params,
				new UserDetailResponseHandler(this)));
	}

}
