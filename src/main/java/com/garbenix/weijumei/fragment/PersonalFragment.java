/*
 * Builds the personal tab: a set of rows that each open another screen, plus the avatar, nickname
 * and update badge. onCreateView wires every row to this fragment's onClick, and shows the badge
 * when the installed version name sorts before AppConfig.latestVersionName. onResume reloads the
 * avatar and nickname from the account_info preferences only when AppConfig.refreshAccountInfo is
 * set. It resets them to the not-logged-in state only when AppConfig.loggedOut is set, and always
 * copies the share_info preferences into BaseActivity's static share fields.
 */
package com.garbenix.weijumei.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.home.FavoriteActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.MusicManagerActivity;
import com.garbenix.weijumei.home.PersonalCenterActivity;
import com.garbenix.weijumei.home.PictureManagerActivity;
import com.garbenix.weijumei.home.SetActivity;
import com.garbenix.weijumei.home.ShareActivity;
import com.garbenix.weijumei.home.VoiceManagerActivity;
import com.garbenix.weijumei.home.WebsiteMainActivity;
import com.garbenix.weijumei.util.AppConfig;

public class PersonalFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Static: shared across instances and replaced on every onCreateView, so it refers to the most
     * recently inflated view, as do the two fields below.
     */
    public static RoundImageView avatarView;

    public static TextView nicknameView;

    public static ImageView updateBadge;

    /**
     * Login type read from account_info; type 1 makes an empty nickname fall back to the device
     * model name.
     */
    int loginType;

    /**
     * Hosting activity; null until onCreateView runs, and onResume and onClick both depend on it.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any failure here, including a missing view or the package lookup, is only printed, and
        // the partly wired or null view is still returned.
        try {
            view = inflater.inflate(R.layout.fragment_personal, container, false);

            context = getActivity();

            RelativeLayout profile = (RelativeLayout) view.findViewById(R.id.layout_profile);
            RelativeLayout picture = (RelativeLayout) view.findViewById(R.id.layout_local_photo);
            RelativeLayout likeArticle = (RelativeLayout) view.findViewById(R.id.layout_favorite);
            RelativeLayout collect = (RelativeLayout) view.findViewById(R.id.layout_collection);
            RelativeLayout music = (RelativeLayout) view.findViewById(R.id.layout_local_music);
            RelativeLayout voice = (RelativeLayout) view.findViewById(R.id.layout_local_voice);
            RelativeLayout website = (RelativeLayout) view.findViewById(R.id.layout_website);
            RelativeLayout set = (RelativeLayout) view.findViewById(R.id.layout_setting);
            RelativeLayout shareArticle = (RelativeLayout) view.findViewById(R.id.layout_scan);

            nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
            avatarView = (RoundImageView) view.findViewById(R.id.iv_avatar);

            updateBadge = (ImageView) view.findViewById(R.id.iv_new);

            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // This is a plain string comparison, not a numeric one: an installed "1.10" compares
            // below a latest "1.9", because '1' sorts before '9', so the badge shows.
            if (versionName.compareTo(AppConfig.latestVersionName) < 0) {
                updateBadge.setVisibility(View.VISIBLE);
            } else {
                updateBadge.setVisibility(View.GONE);
            }
            profile.setOnClickListener(this);
            likeArticle.setOnClickListener(this);
            collect.setOnClickListener(this);
            picture.setOnClickListener(this);
            music.setOnClickListener(this);
            voice.setOnClickListener(this);
            website.setOnClickListener(this);
            set.setOnClickListener(this);
            shareArticle.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            System.out.println("personal fragment on resume.........");
            // A non-empty session ID means logged in.
            if (!TextUtils.isEmpty(LoadApp.getSessionId())) {
                if (AppConfig.refreshAccountInfo) {
                    // The flag is cleared first, so the account views are reloaded once for each
                    // time it is raised, not on every resume.
                    AppConfig.refreshAccountInfo = false;
                    SharedPreferences prefs = context.getSharedPreferences("account_info", Context.MODE_PRIVATE);
                    loginType = prefs.getInt("type", 0);
                    String avatarUrl = prefs.getString("headImgUrl", "");
                    String nickname = prefs.getString("nickname", "");

                    System.out.println("login type........." + loginType);
                    System.out.println("image~~~~~~~~~~~~~~" + avatarUrl);
                    System.out.println("nickname~~~~~~~~~~~~~~" + nickname);

                    if (!TextUtils.isEmpty(avatarUrl)) {
                        // An empty avatar URL leaves whatever image is already shown.
                        Glide.with(context).load(avatarUrl).into(avatarView);
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        nicknameView.setText(nickname);
                    } else {
                        // With no nickname, type 1 shows the device model and any other type shows
                        // an empty name.
                        nicknameView.setText(loginType == 1 ? Build.MODEL : "");
                    }
                }
            } else {
                if (AppConfig.loggedOut) {
                    // The logged-out reset also runs once per raised flag; it blanks the stored
                    // session ID and shows the default portrait and the not-logged-in title.
                    AppConfig.loggedOut = false;
                    LoadApp.setSessionId("");
                    Glide.with(context).fromResource().load(Integer.valueOf(R.drawable.icon_default_portrait)).into(avatarView);
                    nicknameView.setVisibility(View.VISIBLE);
                    nicknameView.setText(resources.getString(R.string.title_not_login));
                }
            }

            // Runs on every resume regardless of login state; missing keys become empty strings.
            SharedPreferences sp = context.getSharedPreferences("share_info", Context.MODE_PRIVATE);
            BaseActivity.caZanTitle = sp.getString("title", "");
            BaseActivity.caZanDesc = sp.getString("content", "");
            BaseActivity.caZanCoverUrl = sp.getString("logoUrl", "");
            BaseActivity.caZanUrl = sp.getString("shareUrl", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisible() {
    }

    @Override
    public void onClick(View v) {
        // The profile, photo, music, voice, favorite and collection rows need a session and
        // otherwise open the login screen with a bottom-in animation. The website, settings and
        // scan rows open without checking.
        switch (v.getId()) {
            case R.id.layout_profile:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    startActivityAnim(new Intent(context, LoginActivity.class), R.anim.anim_bottom_in);
                } else {
                    Intent profileIntent = new Intent(context, PersonalCenterActivity.class);
                    profileIntent.putExtra("uid", "");
                    profileIntent.putExtra("isSelf", 1);
                    startActivityAnim(profileIntent, R.anim.anim_bottom_out);
                }
                break;
            case R.id.layout_local_photo:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    startActivityAnim(new Intent(context, LoginActivity.class), R.anim.anim_bottom_in);
                } else {
                    // The manager mode is set in a static before launch rather than sent in the
                    // intent; the music and voice rows do the same.
                    AppConfig.pictureManagerMode = 0;
                    startActivityAnim(new Intent(context, PictureManagerActivity.class), R.anim.anim_bottom_out);
                }
                break;
            case R.id.layout_local_music:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    startActivityAnim(new Intent(context, LoginActivity.class), R.anim.anim_bottom_in);
                } else {
                    AppConfig.musicManagerMode = 0;
                    startActivityAnim(new Intent(context, MusicManagerActivity.class), R.anim.anim_bottom_out);
                }
                break;
            case R.id.layout_local_voice:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    startActivityAnim(new Intent(context, LoginActivity.class), R.anim.anim_bottom_in);
                } else {
                    AppConfig.voiceManagerMode = 0;
                    startActivityAnim(new Intent(context, VoiceManagerActivity.class), R.anim.anim_bottom_out);
                }
                break;
            case R.id.layout_website:
                startActivityAnim(new Intent(context, WebsiteMainActivity.class), R.anim.anim_bottom_out);
                break;
            case R.id.layout_favorite:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    startActivityAnim(new Intent(context, LoginActivity.class), R.anim.anim_bottom_in);
                } else {
                    Intent intent_favorite = new Intent();
                    // FavoriteActivity serves two rows, and only the type extra, 1 here and 2 for
                    // the collection row, tells the two launches apart.
                    intent_favorite.putExtra("type", 1);
                    intent_favorite.setClass(LoadApp.getAppContext(), FavoriteActivity.class);
                    startActivityAnim(intent_favorite, R.anim.anim_bottom_out);
                }
                break;
            case R.id.layout_collection:
                if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                    startActivityAnim(new Intent(context, LoginActivity.class), R.anim.anim_bottom_in);
                } else {
                    Intent intent_collection = new Intent();
                    intent_collection.putExtra("type", 2);
                    intent_collection.setClass(LoadApp.getAppContext(), FavoriteActivity.class);
                    startActivityAnim(intent_collection, R.anim.anim_bottom_out);
                }
                break;
            case R.id.layout_scan:
                // This row uses plain startActivity, so no custom animation is applied.
                startActivity(new Intent(context, ShareActivity.class));
                break;
            case R.id.layout_setting:
                startActivityAnim(new Intent(context, SetActivity.class), R.anim.anim_bottom_out);
                break;
            default:
                break;
        }
    }

}
