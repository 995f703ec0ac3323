package androidx.cardview;

public final class R {

  private R() {}

  public static final class attr {

    public static final int cardBackgroundColor = 2130968700;

    public static final int cardCornerRadius = 2130968701;

    public static final int cardElevation = 2130968702;

    public static final int cardMaxElevation = 2130968704;

    public static final int cardPreventCornerOverlap = 2130968705;

    public static final int cardUseCompatPadding = 2130968706;

    public static final int cardViewStyle = 2130968707;

    public static final int contentPadding = 2130968806;

    public static final int contentPaddingBottom = 2130968807;

    public static final int contentPaddingLeft = 2130968808;

    public static final int contentPaddingRight = 2130968809;

    public static final int contentPaddingTop = 2130968810;

    private attr() {}
  }

  public static final class color {

    public static final int cardview_dark_background = 2131099698;
    public static final int cardview_light_background = 2131099699;
    public static final int cardview_shadow_end_color = 2131099700;
    public static final int cardview_shadow_start_color = 2131099701;

    private color() {}
  }

  public static final class dimen {

    public static final int cardview_compat_inset_shadow = 2131165276;

    public static final int cardview_default_elevation = 2131165277;
    public static final int cardview_default_radius = 2131165278;

    private dimen() {}
  }

  public static final class style {

    public static final int Base_CardView = 2131689485;
    public static final int CardView = 2131689695;
    public static final int CardView_Dark = 2131689696;
    public static final int CardView_Light = 2131689697;

    private style() {}
  }

  public static final class styleable {

    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f040080, 0x7f040081,
      0x7f040082, 0x7f0400e6, 0x7f0400e7, 0x7f0400e8, 0x7f0400e9, 0x7f0400ea
    };

    private styleable() {}
  }
}
