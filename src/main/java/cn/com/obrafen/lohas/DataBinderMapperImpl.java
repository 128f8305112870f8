/*
 * Maps Android layout resource ids and view tags to the binding classes that wrap those layouts.
 * getDataBinder first turns a resource id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag names the same layout and
 * builds the matching binding, or returns null for ids it does not know. getLayoutId runs the
 * other way, from a tag string back to the resource id, and convertBrIdToString turns a small
 * variable id into its name. The static tables are filled once at class initialization and only
 * read afterwards, so the tag strings in the switch and in InnerLayoutIdLookup must stay
 * identical.
 */
package cn.com.obrafen.lohas;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.databinding.ActivityArticleNoteBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityBannerDetailBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityCommentDetailBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityFavoriteDetailBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityFeedBackBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityFindPwdBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityHomeDetailBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityInformBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityLoginBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityMagazineBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityMagazineCommentBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityMainBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityMapBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityMyFavoritesBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityMyNoteBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityNewZanBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityNoteDetailBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityRegisterBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityReportBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivitySetUserNameBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivitySettingBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivitySplashBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivitySquareListBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityUnsubscribeBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityUpdatePwdBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityUserFansBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityUserFriendBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityUserInfoBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityWriteCommentBindingImpl;
import cn.com.obrafen.lohas.databinding.ActivityWriteNoteBindingImpl;
import cn.com.obrafen.lohas.databinding.FragmentHomeBindingImpl;
import cn.com.obrafen.lohas.databinding.FragmentMagazineBindingImpl;
import cn.com.obrafen.lohas.databinding.FragmentMeBindingImpl;
import cn.com.obrafen.lohas.databinding.FragmentShopBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table below is static and only read after class initialization, so an instance carries no
 * state of its own and separate instances behave alike.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run densely from 1 to 34 and none is 0, because 0 is what
   * SparseIntArray.get returns for a missing key and getDataBinder treats 0 as not found. A new
   * layout needs a fresh number here, a put in the lookup, a switch case and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYARTICLENOTE = 1;

  private static final int LAYOUT_ACTIVITYBANNERDETAIL = 2;

  private static final int LAYOUT_ACTIVITYCOMMENTDETAIL = 3;

  private static final int LAYOUT_ACTIVITYFAVORITEDETAIL = 4;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 5;

  private static final int LAYOUT_ACTIVITYFINDPWD = 6;

  private static final int LAYOUT_ACTIVITYHOMEDETAIL = 7;

  private static final int LAYOUT_ACTIVITYINFORM = 8;

  private static final int LAYOUT_ACTIVITYLOGIN = 9;

  private static final int LAYOUT_ACTIVITYMAGAZINE = 10;

  private static final int LAYOUT_ACTIVITYMAGAZINECOMMENT = 11;

  private static final int LAYOUT_ACTIVITYMAIN = 12;

  private static final int LAYOUT_ACTIVITYMAP = 13;

  private static final int LAYOUT_ACTIVITYMYFAVORITES = 14;

  private static final int LAYOUT_ACTIVITYMYNOTE = 15;

  private static final int LAYOUT_ACTIVITYNEWZAN = 16;

  private static final int LAYOUT_ACTIVITYNOTEDETAIL = 17;

  private static final int LAYOUT_ACTIVITYREGISTER = 18;

  private static final int LAYOUT_ACTIVITYREPORT = 19;

  private static final int LAYOUT_ACTIVITYSETUSERNAME = 20;

  private static final int LAYOUT_ACTIVITYSETTING = 21;

  private static final int LAYOUT_ACTIVITYSPLASH = 22;

  private static final int LAYOUT_ACTIVITYSQUARELIST = 23;

  private static final int LAYOUT_ACTIVITYUNSUBSCRIBE = 24;

  private static final int LAYOUT_ACTIVITYUPDATEPWD = 25;

  private static final int LAYOUT_ACTIVITYUSERFANS = 26;

  private static final int LAYOUT_ACTIVITYUSERFRIEND = 27;

  private static final int LAYOUT_ACTIVITYUSERINFO = 28;

  private static final int LAYOUT_ACTIVITYWRITECOMMENT = 29;

  private static final int LAYOUT_ACTIVITYWRITENOTE = 30;

  private static final int LAYOUT_FRAGMENTHOME = 31;

  private static final int LAYOUT_FRAGMENTMAGAZINE = 32;

  private static final int LAYOUT_FRAGMENTME = 33;

  private static final int LAYOUT_FRAGMENTSHOP = 34;

  /**
   * Translates R.layout resource ids, which are large and sparse, into the small local numbers
   * above so the switch in getDataBinder can branch on compact constants; the capacity of 34
   * matches the number of puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the table;
    // each put pairs one resource id with exactly one local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_article_note, LAYOUT_ACTIVITYARTICLENOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_banner_detail, LAYOUT_ACTIVITYBANNERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comment_detail, LAYOUT_ACTIVITYCOMMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_favorite_detail, LAYOUT_ACTIVITYFAVORITEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_pwd, LAYOUT_ACTIVITYFINDPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_detail, LAYOUT_ACTIVITYHOMEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inform, LAYOUT_ACTIVITYINFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_magazine, LAYOUT_ACTIVITYMAGAZINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_magazine_comment, LAYOUT_ACTIVITYMAGAZINECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_map, LAYOUT_ACTIVITYMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_favorites, LAYOUT_ACTIVITYMYFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_note, LAYOUT_ACTIVITYMYNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_zan, LAYOUT_ACTIVITYNEWZAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_note_detail, LAYOUT_ACTIVITYNOTEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_report, LAYOUT_ACTIVITYREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_user_name, LAYOUT_ACTIVITYSETUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_square_list, LAYOUT_ACTIVITYSQUARELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unsubscribe, LAYOUT_ACTIVITYUNSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_pwd, LAYOUT_ACTIVITYUPDATEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_fans, LAYOUT_ACTIVITYUSERFANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_friend, LAYOUT_ACTIVITYUSERFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_write_comment, LAYOUT_ACTIVITYWRITECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_write_note, LAYOUT_ACTIVITYWRITENOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_magazine, LAYOUT_FRAGMENTMAGAZINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shop, LAYOUT_FRAGMENTSHOP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_login maps to 9 (LAYOUT_ACTIVITYLOGIN), while an id never put
    // in the table gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts this mapper knows pass; for any other id the tag check is skipped entirely and
    // the method falls through to return null, even if the view has no tag.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared below with strings of the form layout/<name>_0.
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be checked, so this fails with a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the single tag string for its own layout; a tag from another
      // layout, a different suffix number or a non-String object fails the equals test and throws
      // IllegalArgumentException with the received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYARTICLENOTE: {
          // The literal is the receiver of equals, so a tag of any type is compared without a
          // cast; the tag layout/activity_article_note_0 builds the binding,
          // layout/activity_article_note_1 reaches the throw below.
          if ("layout/activity_article_note_0".equals(tag)) {
            return new ActivityArticleNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_article_note is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBANNERDETAIL: {
          if ("layout/activity_banner_detail_0".equals(tag)) {
            return new ActivityBannerDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_banner_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMENTDETAIL: {
          if ("layout/activity_comment_detail_0".equals(tag)) {
            return new ActivityCommentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_comment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAVORITEDETAIL: {
          if ("layout/activity_favorite_detail_0".equals(tag)) {
            return new ActivityFavoriteDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_favorite_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feed_back_0".equals(tag)) {
            return new ActivityFeedBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDPWD: {
          if ("layout/activity_find_pwd_0".equals(tag)) {
            return new ActivityFindPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEDETAIL: {
          if ("layout/activity_home_detail_0".equals(tag)) {
            return new ActivityHomeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFORM: {
          if ("layout/activity_inform_0".equals(tag)) {
            return new ActivityInformBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inform is invalid. Received: " + tag);
        }
        // Worked case: layoutId R.layout.activity_login gives local number 9 and lands here; the
        // tag layout/activity_login_0 returns a new ActivityLoginBindingImpl wrapping view, and
        // any other tag throws.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAGAZINE: {
          if ("layout/activity_magazine_0".equals(tag)) {
            return new ActivityMagazineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_magazine is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAGAZINECOMMENT: {
          if ("layout/activity_magazine_comment_0".equals(tag)) {
            return new ActivityMagazineCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_magazine_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAP: {
          if ("layout/activity_map_0".equals(tag)) {
            return new ActivityMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYFAVORITES: {
          if ("layout/activity_my_favorites_0".equals(tag)) {
            return new ActivityMyFavoritesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYNOTE: {
          if ("layout/activity_my_note_0".equals(tag)) {
            return new ActivityMyNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_note is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWZAN: {
          if ("layout/activity_new_zan_0".equals(tag)) {
            return new ActivityNewZanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_zan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTEDETAIL: {
          if ("layout/activity_note_detail_0".equals(tag)) {
            return new ActivityNoteDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_note_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORT: {
          if ("layout/activity_report_0".equals(tag)) {
            return new ActivityReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETUSERNAME: {
          if ("layout/activity_set_user_name_0".equals(tag)) {
            return new ActivitySetUserNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_user_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSQUARELIST: {
          if ("layout/activity_square_list_0".equals(tag)) {
            return new ActivitySquareListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_square_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUNSUBSCRIBE: {
          if ("layout/activity_unsubscribe_0".equals(tag)) {
            return new ActivityUnsubscribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unsubscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATEPWD: {
          if ("layout/activity_update_pwd_0".equals(tag)) {
            return new ActivityUpdatePwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERFANS: {
          if ("layout/activity_user_fans_0".equals(tag)) {
            return new ActivityUserFansBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_fans is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERFRIEND: {
          if ("layout/activity_user_friend_0".equals(tag)) {
            return new ActivityUserFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFO: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWRITECOMMENT: {
          if ("layout/activity_write_comment_0".equals(tag)) {
            return new ActivityWriteCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_write_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWRITENOTE: {
          if ("layout/activity_write_note_0".equals(tag)) {
            return new ActivityWriteNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_write_note is invalid. Received: " + tag);
        }
        // The fragment layouts, numbered 31 to 34, follow the same rule as the activity layouts:
        // one tag string, one binding class, otherwise an exception.
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAGAZINE: {
          if ("layout/fragment_magazine_0".equals(tag)) {
            return new FragmentMagazineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_magazine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        // Last case; 34 is the highest local number the lookup can produce, so every value from 1
        // to 34 has a case.
        case  LAYOUT_FRAGMENTSHOP: {
          if ("layout/fragment_shop_0".equals(tag)) {
            return new FragmentShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP, since every known
    // local number has a case that either returns or throws.
    return null;
  }

  /**
   * Overload for a layout handed over as several root views; it checks only the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists as an
    // array slot.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload; an unknown id returns null without reading any
    // tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and tags on the other views are never checked.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for every known layout id this method returns null once the
      // first view is found to have a tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag checks in getDataBinder: turns a tag string into the R.layout id it names.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag, so the result alone cannot tell the
    // two apart.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup here is what first initializes that nested class and fills its
    // map, under Java's class initialization rules.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only for a non-null value; layout/fragment_me_0 yields
    // R.layout.fragment_me, while layout/fragment_me_1 yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id into its name through InnerBrLookup; ids 0, 1 and 2 give _all, click and
   * viewmodel, and any other id gives null because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of two library modules; a fresh list holding fresh mapper instances is built
   * on each call and nothing here caches it.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 2 matches the two adds that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the id-to-name table in its own nested class, so the table is built only when
   * convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Keys are consecutive from 0 and each maps to exactly one name.
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "viewmodel");
    }
  }

  /**
   * Holder for the tag-to-layout map, initialized on first use by getLayoutId rather than when the
   * outer class is initialized.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys must match the literals tested in getDataBinder character for character; a mismatch
     * would make getLayoutId return 0 for a tag that getDataBinder accepts, or the reverse.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Every tag ends in _0, and every value is the same R.layout id that
      // INTERNAL_LAYOUT_ID_LOOKUP pairs with that layout.
      sKeys.put("layout/activity_article_note_0", R.layout.activity_article_note);
      sKeys.put("layout/activity_banner_detail_0", R.layout.activity_banner_detail);
      sKeys.put("layout/activity_comment_detail_0", R.layout.activity_comment_detail);
      sKeys.put("layout/activity_favorite_detail_0", R.layout.activity_favorite_detail);
      sKeys.put("layout/activity_feed_back_0", R.layout.activity_feed_back);
      sKeys.put("layout/activity_find_pwd_0", R.layout.activity_find_pwd);
      sKeys.put("layout/activity_home_detail_0", R.layout.activity_home_detail);
      sKeys.put("layout/activity_inform_0", R.layout.activity_inform);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_magazine_0", R.layout.activity_magazine);
      sKeys.put("layout/activity_magazine_comment_0", R.layout.activity_magazine_comment);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_map_0", R.layout.activity_map);
      sKeys.put("layout/activity_my_favorites_0", R.layout.activity_my_favorites);
      sKeys.put("layout/activity_my_note_0", R.layout.activity_my_note);
      sKeys.put("layout/activity_new_zan_0", R.layout.activity_new_zan);
      sKeys.put("layout/activity_note_detail_0", R.layout.activity_note_detail);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_report_0", R.layout.activity_report);
      sKeys.put("layout/activity_set_user_name_0", R.layout.activity_set_user_name);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_square_list_0", R.layout.activity_square_list);
      sKeys.put("layout/activity_unsubscribe_0", R.layout.activity_unsubscribe);
      sKeys.put("layout/activity_update_pwd_0", R.layout.activity_update_pwd);
      sKeys.put("layout/activity_user_fans_0", R.layout.activity_user_fans);
      sKeys.put("layout/activity_user_friend_0", R.layout.activity_user_friend);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_write_comment_0", R.layout.activity_write_comment);
      sKeys.put("layout/activity_write_note_0", R.layout.activity_write_note);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_magazine_0", R.layout.fragment_magazine);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      // The 34 entries here correspond one to one with the 34 local numbers and switch cases
      // above.
      sKeys.put("layout/fragment_shop_0", R.layout.fragment_shop);
    }
  }
}
