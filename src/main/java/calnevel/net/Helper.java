package calnevel.net;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.User.LoginForm;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Helper {

    /*
    this method have two step for splitting digits.
    first step is for values up to 0.999, shown with at most 5 characters, or whole below 0.001 (if)
    seconde step is 3 splitting number and split it by "," for thousand, milion and bilion digits! (else)
     */
    public static String splitDigits(Long number , double onePriceBy){

        // When onePriceBy is at most 0.999, number is ignored and the price itself is returned as
        // text, in plain decimals (String.valueOf would give "1.0E-4" for 0.0001).
        if (onePriceBy<=0.999) {

            String plain = new DecimalFormat("0.0##################", new DecimalFormatSymbols(Locale.ENGLISH)).format(onePriceBy);
            String str = plain.substring(plain.lastIndexOf(".") + 1);

            if (str.length() >= 5 && onePriceBy >= 0.001) {

                // The cut keeps 5 characters including "0.", so at most three decimals are shown.
                // For example, 0.123456 has the fraction "123456" of length 6 and gives "0.123",
                // while 0.5 stays "0.5". A price below 0.001 is shown whole, as three decimals
                // would show it as 0.000.
                return plain.substring(0, 5);

            }

            return plain;

        }

        else {
            BigInteger bi = BigInteger.valueOf(number);


            // This groups by thousands, for example 1234567 gives "1,234,567". The separator
            // symbol comes from the default locale.
            return new DecimalFormat("###,###,###,###").format(bi);
        }





    }//splitDigits

    /**
     * This maps server error codes to Persian messages. An unknown code is returned unchanged, and
     * a null code returns null. The map is rebuilt on every call.
     */
    public static String checkErroreMessage(String erroreType)
    {
        Map<String , String> erroreMessageMap = new HashMap<>();
        erroreMessageMap.put("USER_ID_AND_SELFI_IMAGE_CAN_NOT_BE_EMPTY",    "فیلد user_id و عکس سلفی نمیتوانند خالی باشند");
        erroreMessageMap.put("CARDNUMBER_AND_CARD_OWNER_NAME_CAN_NOT_BE_EMPTY" , "شماره کارت و نام صاحب حساب نمی توانند خالی باشند");
        erroreMessageMap.put("CARDNUMBER_IS_ACTIVE" , "شماره کارت فعال هست");
        erroreMessageMap.put("CARDNUMBER_MUST_BE_16_CHARACTERS" , "شماره کارت باید 16 رقم داشته باشد");
        erroreMessageMap.put("FIELD_SELFI_IS_ACTIVE" , "فیلد عکس سلفی فعال هست");
        erroreMessageMap.put("USER_ID_IS_NOT_EXIST" , "user_id وجود ندارد");
        erroreMessageMap.put("FIELD_TEL_IS_ACTIVE" , "فیلد شماره تلفن فعال هست");
        erroreMessageMap.put("FIELD_TEL_IS_EMPTY" , "فیلد شماره تلفن خالی هست");
        erroreMessageMap.put("ERROR_IN_CONNECTING_TO_SITE_AVANAK" , "خطایی در ارتباط با سایت آوانک پیش آمده است");
        erroreMessageMap.put("VCODE_IS_WRONG" , "کد ارسالی اشتباه هست");
        erroreMessageMap.put("FIELD_MOBILE_IS_ACTIVE" , "فیلد شماره همراه فعال هست");
        erroreMessageMap.put("MOBILE_NUMBER_MUST_BE_11_CHARACTER" , "شماره همراه باید 11 رقم باشد");
        erroreMessageMap.put("MOBILE_NUMBER_IS_EMPTY" , "شماره همراه خالی است");
        erroreMessageMap.put("FIELD_MOBILE_IS_EMPTY" , "فیلد شماره همراه خالی هست");
        erroreMessageMap.put("INFORMATION_SEND_TO_ADMIN_PLEASE_WAIT_FOR_ACCEPT_FROM_HIM" , "اطلاعات به سمت مدیریت ارسال شد ، منتظر تایید ایشان بمانید");
        erroreMessageMap.put("OTP_CODE_SENDED_TO_USER" , "کد تایید به کاربر ارسال شد");
        erroreMessageMap.put("OTP_CODE_IS_WRONG_PLEASE_TRY_AGAIN" , "کد تایید اشتباه هست ، دوباره تلاش کنید");
        erroreMessageMap.put("USERNAME_IS_EMPTY" , "نام کاربری خالی هست");
        erroreMessageMap.put("USER_ID_IS_EMPTY" , "user_id خالی هست");
        erroreMessageMap.put("MINIMUM_PURCHASE_ORDER_IS_NOT_OBSERVED" , "حداقل خرید در این سفارش رعایت نشده است");
        erroreMessageMap.put("OUR_AVAILABE_CURRENCY_COUNT_IS_LESS_THAN_YOUR_ORDER" , "مقدار ارز موجودی ما از سفارش شما کمتر است");
        erroreMessageMap.put("YOU_CAN_NOT_BUY_EXTRA_5_MILLION_TOMAN_IN_FIRST_BUY_ORDER" , "شما نمیتوانید در اولین خرید خود بیش از 5 میلیون تومان سفارش بدهید");
        
        
        if(erroreMessageMap.containsKey(erroreType))
        {
            return erroreMessageMap.get(erroreType);
        }
        return erroreType;

    }//checkErroreMessage

    //SolarCalender 
    private class SolarCalendar {
        public String strWeekDay = "";
        public String strMonth = "";
        int date, month, year;

        public SolarCalendar() {
            Date currentTime = new Date();
            calcSolarCalendar(currentTime);
        }

        public SolarCalendar(Date date) {
            calcSolarCalendar(date);
        }

        // converts a Gregorian date to the Solar Hijri (Shamsi) date, month and year
        private void calcSolarCalendar(Date dateToConvert) {
            // The deprecated Date getters give the year minus 1900 and a 0-based month, and
            // getDay() returns 0 for Sunday. All of them use the default time zone.
            int gr_y = dateToConvert.getYear() + 1900;
            int gr_m = dateToConvert.getMonth() + 1;
            int gr_d = dateToConvert.getDate();
            int d_n = dateToConvert.getDay();
            // days before each Gregorian month in common and leap years
            int sal_a[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            // This is the leap-year table. Only the year % 4 test picks it, so every year
            // divisible by 4 is treated as leap.
            int sal_b[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
            int yearMod = gr_y % 4;
            // This is the day of year after which the new Shamsi year starts. Leap years before
            // 1996 use 80 instead of 79.
            int farvardinStart = 79;

            if (yearMod != 0) {
                date = sal_a[gr_m - 1] + gr_d;
                // A day of year above 79 falls in the new Shamsi year. For example, 21 March in a
                // common year is 59 + 21 = 80, which becomes month 1, day 1.
                if (date > 79) {
                    date -= 79;
                    // The first six Shamsi months have 31 days each, 6 * 31 = 186. A day of 186
                    // therefore gives month 6, day 31.
                    if (date <= 186) {
                        if (date % 31 != 0) {
                            // A non-multiple of 31 gives a day in the range 1..30. An exact
                            // multiple is the last day of the previous month, never day 0.
                            month = date / 31 + 1;
                            date %= 31;
                        } else {
                            month = date / 31;
                            date = 31;
                        }
                        year = gr_y - 621;
                    } else {
                        // After day 186 the months have 30 days, starting at month 7.
                        date -= 186;
                        if (date % 30 != 0) {
                            month = date / 30 + 7;
                            date %= 30;
                        } else {
                            month = date / 30 + 6;
                            date = 30;
                        }
                        year = gr_y - 621;
                    }
                } else {
                    // Before the year start, the day count is moved into the Shamsi calendar by
                    // adding 10, or 11 after 1996 when the year mod 4 is 1. The result is counted
                    // in 30-day months from month 10, and the year is gr_y - 622. For example, 1
                    // January in a year with yearMod 2 gives date 11, month 10.
                    int daysToAdd = gr_y > 1996 && yearMod == 1 ? 11 : 10;
                    date += daysToAdd;
                    if (date % 30 != 0) {
                        month = date / 30 + 10;
                        date %= 30;
                    } else {
                        month = date / 30 + 9;
                        date = 30;
                    }
                    year = gr_y - 622;
                }
            } else {
                date = sal_b[gr_m - 1] + gr_d;
                if (gr_y < 1996) {
                    farvardinStart = 80;
                }
                if (date > farvardinStart) {
                    date -= farvardinStart;
                    if (date <= 186) {
                        if (date % 31 != 0) {
                            month = date / 31 + 1;
                            date %= 31;
                        } else {
                            month = date / 31;
                            date = 31;
                        }
                        year = gr_y - 621;
                    } else {
                        date -= 186;
                        if (date % 30 != 0) {
                            month = date / 30 + 7;
                            date %= 30;
                        } else {
                            month = date / 30 + 6;
                            date = 30;
                        }
                        year = gr_y - 621;
                    }
                } else {
                    date += 10;
                    if (date % 30 != 0) {
                        month = date / 30 + 10;
                        date %= 30;
                    } else {
                        month = date / 30 + 9;
                        date = 30;
                    }
                    year = gr_y - 622;
                }
            }

            switch (month) {
                case 1:
                    strMonth = "فروردين";
                    break;
                case 2:
                    strMonth = "ارديبهشت";
                    break;
                case 3:
                    strMonth = "خرداد";
                    break;
                case 4:
                    strMonth = "تير";
                    break;
                case 5:
                    strMonth = "مرداد";
                    break;
                case 6:
                    strMonth = "شهريور";
                    break;
                case 7:
                    strMonth = "مهر";
                    break;
                case 8:
                    strMonth = "آبان";
                    break;
                case 9:
                    strMonth = "آذر";
                    break;
                case 10:
                    strMonth = "دي";
                    break;
                case 11:
                    strMonth = "بهمن";
                    break;
                case 12:
                    strMonth = "اسفند";
            }

            switch (d_n) {
                case 0:
                    strWeekDay = "يکشنبه";
                    break;
                case 1:
                    strWeekDay = "دوشنبه";
                    break;
                case 2:
                    strWeekDay = "سه شنبه";
                    break;
                case 3:
                    strWeekDay = "چهارشنبه";
                    break;
                case 4:
                    strWeekDay = "پنج شنبه";
                    break;
                case 5:
                    strWeekDay = "جمعه";
                    break;
                case 6:
                    strWeekDay = "شنبه";
                    break;
            }
        }
    }

    /**
     * This returns "year/MM/DD" with month and day zero-padded, for example month 7, day 5 gives
     * ".../07/05".
     */
    public static String getCurrentShamsidate() {
        Locale locale = new Locale("fa_IR");
        Helper tool = new Helper();
        // SolarCalendar is a non-static inner class, so it can only be created through a Helper
        // instance.
        SolarCalendar sc = tool.new SolarCalendar();

        // Declaring two-digit string s contain the month.
        String s = "";

        // Declaring two-digit string n contain the day.
        String n = "";

        // In this block of application, If month less than 10,
        // leading zero will inserted the two-digit month string s.
        if(sc.month < 10){
            s = String.format(locale, "%02d", sc.month);
        }else{
            s = String.valueOf(sc.month);
        }

        // In this block of application, If day less than 10,
        // leading zero will inserted the two-digit day string n.
        if(sc.date < 10){
            n = String.format(locale, "%02d", sc.date);
        }else{
            n = String.valueOf(sc.date);
        }

        // The result will be returned as a string.
        return String.valueOf(sc.year)+"/"+s+"/"+n;
    }

    /*here in aboutUs method i'm using onclick linstener and starting AboutUs activity
    i didnt send any kind of information with the Intent
     */
    public static void aboutUsFnc(ImageView aboutUs , final Context context) {

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(context, AboutUs.class);
                // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity, and
                // startActivity from a non-Activity context needs a new task.
                browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browse);


            }//onClick
        });//onClickListener


    }//aboutUS



    //this function checking stored login flags, if both are stored and one of them is false user is sent to login page!
    public void checkUserIsLogin(Context context)
    {
        //if user_exist or login state is false that means user didnt login yet, then we should redirect user to the login form
        Hawk.init(context).build();
        // If either key was never stored, no redirect happens. Values are read via toString() and
        // then parseBoolean, so anything other than "true" (ignoring case) counts as not logged
        // in.
        if (Hawk.contains("user_exist") && Hawk.contains("login")) {
            if (Boolean.parseBoolean( Hawk.get("user_exist").toString() ) == false || Boolean.parseBoolean( Hawk.get("login").toString() )==false) {


                Intent browse = new Intent(context, LoginForm.class);
                browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browse);

            }

       }

    }//checkUserIsLogin


    /*compare two strings character by character and return true only if they are the same
     */
    public static boolean compareTwoStrings(String a, String b) {
        // Every character is compared even after a mismatch. Two empty strings count as equal.
        int matchCount = 0;

        if (a.length() == b.length()) {
            for (int i = 0; i < a.length(); i++) {
                if (a.charAt(i) == b.charAt(i)) {
                    matchCount++;
                }

            }
        }
        //equal only if lengths are same and matchCount equals to a length
        if (a.length() == b.length() && matchCount==a.length())
        {
            return true;
        }
        return false;
    }





    //down this method is getting editText and disableing that
    public static void disableEditText(EditText editText)
    {
        // Making the field non-focusable stops the keyboard and editing. The colours only mark it
        // visually as disabled.
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setBackgroundColor(Color.LTGRAY);
        editText.setTextColor(Color.BLACK);

    }//disableEditText


    /**
     this function showing text animation for updated text views
     **/
    public static void blinkTextAnimation(TextView mTextView)
    {
        // This fades from invisible to fully opaque over 500 ms. setFillAfter keeps the final
        // alpha once the animation ends.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setFillAfter(true);

        // The view is made visible first so that the fade can be seen.
        mTextView.setVisibility(View.VISIBLE);
        mTextView.startAnimation(anim);
    }





    /**
     * Copies the content behind this Uri, a picked image that has no file path of its own, into
     * this file (one in the app's cache folder). A copy that fails leaves no file.
     */
    public static void copyToFile(Context context, Uri uri, File file) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }
}
