package de.melnotix.paradise_trainer;

/**
 * Consists of resource IDs.
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int button1=0x7f060013;
        public static final int button_customn=0x7f060027;
        public static final int check_exp=0x7f060029;
        public static final int check_money=0x7f060026;
        public static final int check_piastres=0x7f060028;
        public static final int check_speed=0x7f06002b;
        public static final int check_staff=0x7f06002a;
        public static final int checkBox1=0x7f060010;
        public static final int expC=0x7f060009;
        public static final int expNew=0x7f06001f;
        public static final int expOld=0x7f06001e;
        public static final int exp_text=0x7f060008;
        public static final int load_button=0x7f06002c;
        public static final int makeBackup_button=0x7f06002e;
        public static final int menu_back=0x7f060030;
        public static final int menu_exit=0x7f060031;
        public static final int menu_help=0x7f060032;
        public static final int moneyC=0x7f060003;
        public static final int moneyNew=0x7f060019;
        public static final int moneyOld=0x7f060018;
        public static final int money_text=0x7f060002;
        public static final int piastresC=0x7f060006;
        public static final int piastresNew=0x7f06001c;
        public static final int piastresOld=0x7f06001b;
        public static final int piastres_text=0x7f060005;
        public static final int restoreBackup_button=0x7f06002f;
        public static final int save_btn=0x7f06000f;
        public static final int save_button=0x7f06002d;
        public static final int scroll=0x7f060014;
        public static final int speedC=0x7f06000e;
        public static final int speedNew=0x7f060025;
        public static final int speedOld=0x7f060024;
        public static final int speed_text=0x7f06000d;
        public static final int staffC=0x7f06000c;
        public static final int staffNew=0x7f060022;
        public static final int staffOld=0x7f060021;
        public static final int staff_text=0x7f06000b;
        public static final int tableInfo=0x7f060015;
        public static final int tableLayout1=0x7f060000;
        public static final int tableRow1=0x7f060001;
        public static final int tableRow2=0x7f060004;
        public static final int tableRow3=0x7f060007;
        public static final int tableRow4=0x7f06000a;
        public static final int tableRowExp=0x7f06001d;
        public static final int tableRowMoney1=0x7f060017;
        public static final int tableRowMoney2=0x7f06001a;
        public static final int tableRowSpeed=0x7f060023;
        public static final int tableRowWork=0x7f060020;
        public static final int textRestricted=0x7f060016;
        public static final int textView1=0x7f060011;
        public static final int toggleButton1=0x7f060012;
    }
    public static final class layout {
        public static final int backuplist=0x7f030000;
        public static final int customn=0x7f030001;
        public static final int info=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class menu {
        public static final int backupmenu=0x7f050000;
        public static final int menu=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int apply=0x7f040026;
        public static final int backupCreated=0x7f04001d;
        public static final int backupCreatingError=0x7f04001e;
        public static final int cancel=0x7f040020;
        public static final int check_exp=0x7f04001a;
        public static final int check_money=0x7f040017;
        public static final int check_piastres=0x7f040018;
        public static final int check_speed=0x7f040025;
        public static final int check_staff=0x7f040019;
        public static final int close=0x7f04002f;
        public static final int current_stats_str=0x7f040008;
        public static final int customn=0x7f040022;
        public static final int delete=0x7f040021;
        public static final int deleted=0x7f04001c;
        public static final int errorLoading=0x7f04000c;
        public static final int errorParsing=0x7f04000d;
        public static final int errorParsingValues=0x7f040024;
        public static final int errorSaving=0x7f040030;
        public static final int exp=0x7f040004;
        public static final int firstInstall=0x7f04002a;
        public static final int firstText=0x7f04002b;
        public static final int gameLoaded=0x7f04000e;
        public static final int gameRunning=0x7f04000b;
        public static final int gameSaved=0x7f04000f;
        public static final int info=0x7f040010;
        public static final int load_savegame_str=0x7f040006;
        public static final int makeBackup=0x7f040013;
        public static final int menu_back=0x7f040016;
        public static final int menu_exit=0x7f040011;
        public static final int menu_help=0x7f040012;
        public static final int money=0x7f040001;
        public static final int new_stats_str=0x7f040009;
        public static final int noRoot=0x7f04000a;
        public static final int piastres=0x7f040002;
        public static final int rate=0x7f04002e;
        public static final int rateText=0x7f04002d;
        public static final int refund=0x7f040023;
        public static final int restoreBackup=0x7f040014;
        public static final int restricted=0x7f040029;
        public static final int revert=0x7f04001f;
        public static final int revertAsk=0x7f040015;
        public static final int reverting=0x7f04001b;
        public static final int save_str=0x7f040007;
        public static final int speed=0x7f040005;
        public static final int staff=0x7f040003;
        public static final int thankYou=0x7f04002c;
        public static final int update=0x7f040027;
        public static final int updateText=0x7f040028;
    }
}
