package cn.com.obrafen.lohas.activity;

/**
 * Web page with HTML5 video for the address in the extra "KEY_URL": the page of BrowseActivity, whose
 * web view plays the page's video in place.
 */
public class VideoHtml5ActivityV2 extends BrowseActivity {
}
