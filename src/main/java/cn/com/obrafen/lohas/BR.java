package cn.com.obrafen.lohas;

/**
 * Stands in for the BR class the data-binding compiler would generate. The ids match
 * DataBinderMapperImpl.InnerBrLookup: 0 is the whole-object change, 1 the click variable and 2
 * the viewmodel variable.
 */
public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int viewmodel = 2;
}
