package cn.com.obrafen.lohas.activity;

/**
 * The "honored" recommendation web page of the settings, for the address in the extra "KEY_URL": the
 * page of BrowseActivity.
 */
public class HonoredActivity extends BrowseActivity {
}
