package calbevia.myteluguradio;

/**
 * The 0x7f prefix marks an app-package resource id. StationAdapter loads this font.
 */
public final class R$font {
  public static final int droidsans = 0x7f080000;
}
