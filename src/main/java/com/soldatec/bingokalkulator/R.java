package com.soldatec.bingokalkulator;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static final int save_entries = 2130903040;

    public static final int save_values = 2130903041;

    public static final int tax_entries = 2130903042;

    public static final int tax_values = 2130903043;
  }

  public static final class color {
    private color() {}

    public static final int ic_launcher_background = 2131099757;

    public static final int md_theme_dark_background = 2131100173;

    public static final int md_theme_dark_error = 2131100174;

    public static final int md_theme_dark_errorContainer = 2131100175;

    public static final int md_theme_dark_inverseOnSurface = 2131100176;

    public static final int md_theme_dark_inversePrimary = 2131100177;

    public static final int md_theme_dark_inverseSurface = 2131100178;

    public static final int md_theme_dark_onBackground = 2131100179;

    public static final int md_theme_dark_onError = 2131100180;

    public static final int md_theme_dark_onErrorContainer = 2131100181;

    public static final int md_theme_dark_onPrimary = 2131100182;

    public static final int md_theme_dark_onPrimaryContainer = 2131100183;

    public static final int md_theme_dark_onSecondary = 2131100184;

    public static final int md_theme_dark_onSecondaryContainer = 2131100185;

    public static final int md_theme_dark_onSurface = 2131100186;

    public static final int md_theme_dark_onSurfaceVariant = 2131100187;

    public static final int md_theme_dark_onTertiary = 2131100188;

    public static final int md_theme_dark_onTertiaryContainer = 2131100189;

    public static final int md_theme_dark_outline = 2131100190;

    public static final int md_theme_dark_primary = 2131100191;

    public static final int md_theme_dark_primaryContainer = 2131100192;

    public static final int md_theme_dark_primaryInverse = 2131100193;

    public static final int md_theme_dark_secondary = 2131100194;

    public static final int md_theme_dark_secondaryContainer = 2131100195;

    public static final int md_theme_dark_shadow = 2131100196;

    public static final int md_theme_dark_surface = 2131100197;

    public static final int md_theme_dark_surfaceVariant = 2131100198;

    public static final int md_theme_dark_tertiary = 2131100199;

    public static final int md_theme_dark_tertiaryContainer = 2131100200;

    public static final int md_theme_light_background = 2131100201;

    public static final int md_theme_light_error = 2131100202;

    public static final int md_theme_light_errorContainer = 2131100203;

    public static final int md_theme_light_inverseOnSurface = 2131100204;

    public static final int md_theme_light_inversePrimary = 2131100205;

    public static final int md_theme_light_inverseSurface = 2131100206;

    public static final int md_theme_light_onBackground = 2131100207;

    public static final int md_theme_light_onError = 2131100208;

    public static final int md_theme_light_onErrorContainer = 2131100209;

    public static final int md_theme_light_onPrimary = 2131100210;

    public static final int md_theme_light_onPrimaryContainer = 2131100211;

    public static final int md_theme_light_onSecondary = 2131100212;

    public static final int md_theme_light_onSecondaryContainer = 2131100213;

    public static final int md_theme_light_onSurface = 2131100214;

    public static final int md_theme_light_onSurfaceVariant = 2131100215;

    public static final int md_theme_light_onTertiary = 2131100216;

    public static final int md_theme_light_onTertiaryContainer = 2131100217;

    public static final int md_theme_light_outline = 2131100218;

    public static final int md_theme_light_primary = 2131100219;

    public static final int md_theme_light_primaryContainer = 2131100220;

    public static final int md_theme_light_primaryInverse = 2131100221;

    public static final int md_theme_light_secondary = 2131100222;

    public static final int md_theme_light_secondaryContainer = 2131100223;

    public static final int md_theme_light_shadow = 2131100224;

    public static final int md_theme_light_surface = 2131100225;

    public static final int md_theme_light_surfaceVariant = 2131100226;

    public static final int md_theme_light_tertiary = 2131100227;

    public static final int md_theme_light_tertiaryContainer = 2131100228;
  }

  public static final class drawable {
    private drawable() {}

    public static final int app_icon = 2131230807;

    public static final int appicon = 2131230808;

    public static final int bg_gradient = 2131230811;

    public static final int ic_1day = 2131230846;

    public static final int ic_3hour = 2131230847;

    public static final int ic_baseline_add_24 = 2131230849;

    public static final int ic_baseline_arrow_drop_down_24 = 2131230850;

    public static final int ic_baseline_delete_outline_24 = 2131230851;

    public static final int ic_baseline_edit_24 = 2131230852;

    public static final int ic_baseline_refresh_24 = 2131230853;

    public static final int ic_baseline_settings_24 = 2131230854;

    public static final int ic_nosave = 2131230864;

    public static final int ic_percent = 2131230865;

    public static final int ic_permsave = 2131230866;

    public static final int ic_ticket_1 = 2131230867;

    public static final int ic_ticket_10 = 2131230868;

    public static final int ic_ticket_2 = 2131230869;

    public static final int ic_ticket_3 = 2131230870;

    public static final int ic_ticket_4 = 2131230871;

    public static final int ic_ticket_5 = 2131230872;

    public static final int ic_ticket_6 = 2131230873;

    public static final int ic_ticket_7 = 2131230874;

    public static final int ic_ticket_8 = 2131230875;

    public static final int ic_ticket_9 = 2131230876;

    public static final int logo_sp = 2131230877;

    public static final int splash_background = 2131230920;
  }

  public static final class id {
    private id() {}

    public static final int adTickets = 2131296327;

    public static final int add_ticket = 2131296329;

    public static final int bet = 2131296354;

    public static final int betlabel = 2131296355;

    public static final int card_view = 2131296372;

    public static final int comb10 = 2131296395;

    public static final int comb10label = 2131296396;

    public static final int comb6 = 2131296397;

    public static final int comb6label = 2131296398;

    public static final int comb7 = 2131296399;

    public static final int comb7label = 2131296400;

    public static final int comb8 = 2131296401;

    public static final int comb8label = 2131296402;

    public static final int comb9 = 2131296403;

    public static final int comb9label = 2131296404;

    public static final int deleteticket = 2131296426;

    public static final int dropicon = 2131296451;

    public static final int editbet = 2131296457;

    public static final int editbetlabel = 2131296458;

    public static final int fragments = 2131296479;

    public static final int game = 2131296481;

    public static final int gameicon = 2131296482;

    public static final int image = 2131296506;

    public static final int newgame = 2131296600;

    public static final int newgamelabel = 2131296601;

    public static final int newgamelayout = 2131296602;

    public static final int noTicketsLabel = 2131296605;

    public static final int num10 = 2131296612;

    public static final int num10container = 2131296613;

    public static final int num10label = 2131296614;

    public static final int num6 = 2131296615;

    public static final int num6container = 2131296616;

    public static final int num6label = 2131296617;

    public static final int num7 = 2131296618;

    public static final int num7container = 2131296619;

    public static final int num7label = 2131296620;

    public static final int num8 = 2131296621;

    public static final int num8container = 2131296622;

    public static final int num8label = 2131296623;

    public static final int num9 = 2131296624;

    public static final int num9container = 2131296625;

    public static final int num9label = 2131296626;

    public static final int open_settings = 2131296630;

    public static final int progressBar = 2131296651;

    public static final int provider = 2131296654;

    public static final int radioButton = 2131296656;

    public static final int radioButton2 = 2131296657;

    public static final int recyclerView = 2131296660;

    public static final int resetticket = 2131296662;

    public static final int scrollView2 = 2131296680;

    public static final int settings = 2131296697;

    public static final int ticket = 2131296773;

    public static final int ticketactions = 2131296774;

    public static final int ticketbet = 2131296775;

    public static final int ticketbetlabel = 2131296776;

    public static final int ticketdata = 2131296777;

    public static final int ticketinfo = 2131296778;

    public static final int ticketsum = 2131296779;

    public static final int tickettitle = 2131296780;

    public static final int totalcomb = 2131296788;

    public static final int totalcomblabel = 2131296789;

    public static final int totalpayout = 2131296790;

    public static final int totalpayoutlabel = 2131296791;

    public static final int totaltax = 2131296792;

    public static final int totaltaxlabel = 2131296793;

    public static final int totalwin = 2131296794;

    public static final int totalwinlabel = 2131296795;

    public static final int win10 = 2131296820;

    public static final int win10label = 2131296821;

    public static final int win6 = 2131296822;

    public static final int win6label = 2131296823;

    public static final int win7 = 2131296824;

    public static final int win7label = 2131296825;

    public static final int win8 = 2131296826;

    public static final int win8label = 2131296827;

    public static final int win9 = 2131296828;

    public static final int win9label = 2131296829;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 2131492892;

    public static final int activity_splash_screen = 2131492893;

    public static final int activity_tickets = 2131492894;

    public static final int edit_ticket_dialog = 2131492913;

    public static final int fragment_ticket = 2131492915;

    public static final int games_layout = 2131492916;

    public static final int new_ticket_dialog = 2131492964;

    public static final int save_tickets_radio_group = 2131492996;

    public static final int settings_activity = 2131493000;
  }

  public static final class menu {
    private menu() {}

    public static final int main_menu = 2131558402;

    public static final int tickets_menu = 2131558403;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 2131623936;

    public static final int ic_launcher_foreground = 2131623937;

    public static final int ic_launcher_round = 2131623938;
  }

  public static final class string {
    private string() {}

    public static final int add = 2131755035;

    public static final int add_ticket = 2131755036;

    public static final int app_name = 2131755038;

    public static final int bet = 2131755040;

    public static final int bet_error = 2131755041;

    public static final int bet_num_error = 2131755042;

    public static final int cancel = 2131755045;

    public static final int combinations = 2131755051;

    public static final int defaultdecimal = 2131755071;

    public static final int defaultnum = 2131755072;

    public static final int delete = 2131755073;

    public static final int deleteDialogMessage = 2131755074;

    public static final int deleteDialogTitle = 2131755075;

    public static final int dropdowndesc = 2131755076;

    public static final int edit_ticket = 2131755077;

    public static final int error_no_providers = 2131755079;

    public static final int gameicondesc = 2131755084;

    public static final int go_back = 2131755085;

    public static final int nav_close = 2131755170;

    public static final int nav_open = 2131755171;

    public static final int new_game_desc = 2131755172;

    public static final int new_ticket = 2131755173;

    public static final int no = 2131755174;

    public static final int noTicketsLabel = 2131755175;

    public static final int num10 = 2131755177;

    public static final int num6 = 2131755178;

    public static final int num7 = 2131755179;

    public static final int num8 = 2131755180;

    public static final int num9 = 2131755181;

    public static final int open_settings = 2131755189;

    public static final int payout = 2131755195;

    public static final int pref_3hsave = 2131755196;

    public static final int pref_nosave = 2131755197;

    public static final int pref_permsave = 2131755198;

    public static final int pref_save_group = 2131755199;

    public static final int pref_save_title = 2131755200;

    public static final int pref_tax_group = 2131755201;

    public static final int pref_tax_title = 2131755202;

    public static final int pref_taxfbih = 2131755203;

    public static final int pref_taxrs = 2131755204;

    public static final int pref_todaysave = 2131755205;

    public static final int reset = 2131755207;

    public static final int save = 2131755215;

    public static final int tax = 2131755219;

    public static final int ticketDeleted = 2131755220;

    public static final int title_activity_settings = 2131755221;

    public static final int total_combiations = 2131755222;

    public static final int win = 2131755225;

    public static final int yes = 2131755226;
  }

  public static final class style {
    private style() {}

    public static final int SplashTheme = 2131820935;

    public static final int Theme_BingoKalkulator = 2131821076;
  }

  public static final class xml {
    private xml() {}

    public static final int root_preferences = 2131951616;
  }
}
