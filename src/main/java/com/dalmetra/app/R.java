package com.dalmetra.app;

public final class R {
    public static final class attr {
        public static final int buttonBarButtonStyle=0x7f010001;
        public static final int buttonBarStyle=0x7f010000;
    }
    public static final class color {
        public static final int black_overlay=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int background_gradient=0x7f020000;
        public static final int beijing=0x7f020001;
        public static final int biankuang=0x7f020002;
        public static final int biankuanglayout=0x7f020003;
        public static final int blueradiobackground=0x7f020004;
        public static final int blueradiochecked=0x7f020005;
        public static final int blueradiounchecked=0x7f020006;
        public static final int bluesettingbackground=0x7f020007;
        public static final int btnblueconnectstlye=0x7f020008;
        public static final int btndlrxd=0x7f020009;
        public static final int btnglrxd=0x7f02000a;
        public static final int btnheightsettingstlye=0x7f02000b;
        public static final int btnlgrxd=0x7f02000c;
        public static final int btnqiangleng1=0x7f02000d;
        public static final int btnqzlq=0x7f02000e;
        public static final int btnsavestlye=0x7f02000f;
        public static final int btnsrmodel=0x7f020010;
        public static final int btnwenkong1=0x7f020011;
        public static final int btnwksr=0x7f020012;
        public static final int btnzncw=0x7f020013;
        public static final int buttonstlye2=0x7f020014;
        public static final int buttonstlye5=0x7f020015;
        public static final int buttonstlye6=0x7f020016;
        public static final int buttonstlye7=0x7f020017;
        public static final int buttonstyle1=0x7f020018;
        public static final int colorbuttonbackgroundstlye=0x7f020019;
        public static final int colorcontrolbackground=0x7f02001a;
        public static final int down_up_button_stlye=0x7f02001b;
        public static final int downbutton=0x7f02001c;
        public static final int downbutton_1=0x7f02001d;
        public static final int find=0x7f02001e;
        public static final int greenradiobackground=0x7f02001f;
        public static final int greenradiochecked=0x7f020020;
        public static final int greenradiounchecked=0x7f020021;
        public static final int heightsettingbackground=0x7f020022;
        public static final int heightsettingdownstyle=0x7f020023;
        public static final int heightsettingupstyle=0x7f020024;
        public static final int hold_off=0x7f020025;
        public static final int hold_on=0x7f020026;
        public static final int ic_launcher=0x7f020027;
        public static final int iceblueradiobackground=0x7f020028;
        public static final int iceblueradiochecked=0x7f020029;
        public static final int iceblueradiounchecked=0x7f02002a;
        public static final int lightcontrolbackground=0x7f02002b;
        public static final int mgcbtnratechange=0x7f02002c;
        public static final int mgcbtnratesave=0x7f02002d;
        public static final int mgcbutton10=0x7f02002e;
        public static final int mgcbutton11=0x7f02002f;
        public static final int mgcbutton4=0x7f020030;
        public static final int mgcbutton4_2=0x7f020031;
        public static final int mgcbutton5=0x7f020032;
        public static final int mgcbutton5_1=0x7f020033;
        public static final int mgcbutton6=0x7f020034;
        public static final int mgcbutton6_1=0x7f020035;
        public static final int mgcbutton6_2=0x7f020036;
        public static final int mgcbutton7=0x7f020037;
        public static final int mgcbutton8=0x7f020038;
        public static final int mgcbutton8_1=0x7f020039;
        public static final int mgcbutton8_2=0x7f02003a;
        public static final int mgcbutton9=0x7f02003b;
        public static final int mgcbuttonlight=0x7f02003c;
        public static final int mgclogo=0x7f02003d;
        public static final int mgcsrmodelbtn=0x7f02003e;
        public static final int modelsettingbackground=0x7f02003f;
        public static final int mybutton2=0x7f020040;
        public static final int radio_button_green_check=0x7f020041;
        public static final int radio_button_green_un_check=0x7f020042;
        public static final int redradiobackground=0x7f020043;
        public static final int redradiochecked=0x7f020044;
        public static final int redradiounchecked=0x7f020045;
        public static final int selector_radio_check=0x7f020046;
        public static final int setdownbutton=0x7f020047;
        public static final int setdownbutton_1=0x7f020048;
        public static final int setupbutton=0x7f020049;
        public static final int setupbutton_1=0x7f02004a;
        public static final int srradiobackground=0x7f02004b;
        public static final int srradiochecked=0x7f02004c;
        public static final int srradiounchecked=0x7f02004d;
        public static final int switch1=0x7f02004e;
        public static final int switch2=0x7f02004f;
        public static final int toastbackground=0x7f020050;
        public static final int toggle_button_stlye=0x7f020051;
        public static final int up_down_button_stlye=0x7f020052;
        public static final int upbutton=0x7f020053;
        public static final int upbutton_1=0x7f020054;
        public static final int violetradiobackground=0x7f020055;
        public static final int violetradiochecked=0x7f020056;
        public static final int violetradiounchecked=0x7f020057;
        public static final int whiteradiobackground=0x7f020058;
        public static final int whiteradiochecked=0x7f020059;
        public static final int whiteradiounchecked=0x7f02005a;
        public static final int yellowradiobackground=0x7f02005b;
        public static final int yellowradiochecked=0x7f02005c;
        public static final int yellowradiounchecked=0x7f02005d;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f090000;
        public static final int action_settings=0x7f090048;
        public static final int autoModelRadioButton=0x7f090036;
        public static final int blueRadioButton1=0x7f09001a;
        public static final int blueRadioButton2=0x7f090012;
        public static final int blueRadioButton3=0x7f090022;
        public static final int bluetoothList=0x7f090007;
        public static final int btnBlueConnect=0x7f090009;
        public static final int btnFlashLight=0x7f090033;
        public static final int btnHeightSetting=0x7f09003e;
        public static final int btnLight=0x7f09002a;
        public static final int btnMoveDown=0x7f09002e;
        public static final int btnMoveUP=0x7f09002c;
        public static final int btnRateDown=0x7f090032;
        public static final int btnRateSave=0x7f090031;
        public static final int btnRateUp=0x7f090030;
        public static final int btnSave=0x7f090042;
        public static final int btnSearch=0x7f090005;
        public static final int btnSettingDown=0x7f090040;
        public static final int btnSettingUp=0x7f09003f;
        public static final int btnrxdmodel=0x7f090039;
        public static final int btnsrmodel=0x7f090038;
        public static final int emocolorRadioGroup=0x7f090018;
        public static final int energysavingModelRadioButton=0x7f09003c;
        public static final int greenRadioButton1=0x7f09001b;
        public static final int greenRadioButton2=0x7f090013;
        public static final int greenRadioButton3=0x7f090023;
        public static final int iceblueRadioButton1=0x7f09001f;
        public static final int iceblueRadioButton2=0x7f090017;
        public static final int iceblueRadioButton3=0x7f090027;
        public static final int ledcolorRadioGroup=0x7f090010;
        public static final int manualModelRadioButton=0x7f090037;
        public static final int modelRadioGroup1=0x7f090035;
        public static final int modelRadioGroup2=0x7f09003a;
        public static final int normalModelRadioButton=0x7f09003b;
        public static final int receiveInformationToast=0x7f090002;
        public static final int redRadioButton1=0x7f090019;
        public static final int redRadioButton2=0x7f090011;
        public static final int redRadioButton3=0x7f090021;
        public static final int rxdcolorRadioGroup=0x7f090020;
        public static final int textEmo=0x7f09000d;
        public static final int textLED=0x7f09000e;
        public static final int textView10=0x7f09000c;
        public static final int textView13=0x7f090028;
        public static final int textView14=0x7f090034;
        public static final int textView15=0x7f09002f;
        public static final int textView16=0x7f09003d;
        public static final int textView19=0x7f090043;
        public static final int textView2=0x7f090029;
        public static final int textView20=0x7f09000b;
        public static final int textView21=0x7f090041;
        public static final int textView22=0x7f09000f;
        public static final int textView23=0x7f090046;
        public static final int textView24=0x7f090047;
        public static final int textView3=0x7f090003;
        public static final int textView4=0x7f090045;
        public static final int textView5=0x7f090008;
        public static final int textView6=0x7f09002b;
        public static final int textView7=0x7f09000a;
        public static final int textView8=0x7f090004;
        public static final int textView9=0x7f090006;
        public static final int titleTextView=0x7f090001;
        public static final int tobHold=0x7f09002d;
        public static final int violetRadioButton1=0x7f09001e;
        public static final int violetRadioButton2=0x7f090016;
        public static final int violetRadioButton3=0x7f090026;
        public static final int weidengTextView=0x7f090044;
        public static final int whiteRadioButton1=0x7f09001c;
        public static final int whiteRadioButton2=0x7f090014;
        public static final int whiteRadioButton3=0x7f090024;
        public static final int yellowRadioButton1=0x7f09001d;
        public static final int yellowRadioButton2=0x7f090015;
        public static final int yellowRadioButton3=0x7f090025;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_wei_deng=0x7f030001;
    }
    public static final class menu {
        public static final int dialog=0x7f080000;
        public static final int main=0x7f080001;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int dummy_button=0x7f060005;
        public static final int dummy_content=0x7f060006;
        public static final int hello_world=0x7f060002;
        public static final int title_activity_dialog=0x7f060003;
        public static final int title_activity_fullscreen=0x7f060004;
        public static final int title_activity_wei_deng=0x7f060007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int ButtonBar=0x7f070009;
        public static final int ButtonBarButton=0x7f07000a;
        public static final int FullscreenActionBarStyle=0x7f07000b;
        public static final int FullscreenTheme=0x7f070008;
        public static final int myTheme=0x7f070002;
        public static final int mycolorbuttonstyle=0x7f070003;
        public static final int mycolorradiobuttonstyle=0x7f070006;
        public static final int mylayoutstyle=0x7f070005;
        public static final int mysrradiobuttonstyle=0x7f070007;
        public static final int mytextviewstyle=0x7f070004;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme={
            0x7f010000, 0x7f010001
        };
        public static final int ButtonBarContainerTheme_buttonBarStyle=0;
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle=1;
    };
}
