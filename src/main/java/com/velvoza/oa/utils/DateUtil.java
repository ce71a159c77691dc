/*
 * Static helpers that convert between text dates, epoch values and display strings. Each method
 * that formats or parses builds its own SimpleDateFormat inside the call, so no formatter object
 * is shared between threads. Formatting and parsing use the device's default time zone, so the
 * same text gives different epoch values on devices set to different zones. The two comparison
 * helpers work on plain string order. send_time_view picks a relative label, such as seconds or
 * minutes ago, from a gap measured in seconds.
 */
package com.velvoza.oa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 处理数据的工具类
 * 如果在以后的开发中需要处理数据的方法可以在这里添加
 *
 */
public class DateUtil {
	  private static final String FORMAT_DATE_AND_TIME_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	  // 单个时间的时间格式
	  private static final String FORMAT_DATE_HH_MM_SS = "HH:mm:ss";
	  private static final String FORMAT_DATE_YYYY_MM_DD = "yyyy-MM-dd";
	  private static final String FORMAT_DATE_HH_MM = "HH:mm";
	  private static final String FORMAT_DATE_AND_TIME_MM_DD_HH_MM_SS = "MM月dd日HH时mm分ss秒";
	  private static final String FORMAT_DATE_AND_TIME_YYYY_MM_DD_HH_MM_ss = "yyyy-MM-dd HH:mm:ss";
	  
	  public static String getSystemTime(){
		  SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		  //代表的含义：yyyy->年，MM->月，dd->日，HH->小时（24小时表示一天）,hh->小时（12小时表示一天）
		  //mm->分钟，ss->秒，SSS->毫秒，E->星期，D->一年中的第几天，F->一月中的第几天，w->一年中的第几星期，W->一月中第几星期
		  //a->上下午标识，k->一天中的第几小时（1~24），K->上下午的小时数
		  //z->时区（general time zone），Z->时区（RFC 822 time zone）
		    //获取当前时间
		  Date nowTime = new Date(System.currentTimeMillis());
		  // The current instant is formatted in the default time zone, so near midnight two
		  // devices in different zones can return different days.
		  String retStrFormatNowDate = sdFormatter.format(nowTime);
		  return retStrFormatNowDate;
	  }
	  
	    //日期比较，如果前者大则返回一个true，否则返回false  
	    public static boolean dateCompare1(String str1,String str2) {  
	        boolean b=true;  
	        // compareTo orders strings by character code, which matches time order only when both
	        // strings use the same zero-padded layout: "09:30" against "10:00" gives a negative
	        // result and so false. Equal strings also return false.
	        int result=str1.compareTo(str2);  
	        if(result>0) {  
	            b=true;  
	            System.out.println("str1>str2");  
	        } else {  
	            b=false;  
	            System.out.println("str1<str2");  
	        }  
	        return b;  
	    } 
	    
	    //比较两个字符串，相同则返回true
	    public static boolean dateCompare2(String str1,String str2) {  
	        boolean b;  
	        // True only on exact text equality, so "9:30" and "09:30" count as different.
	        int result=str1.compareTo(str2);  
	        if(result==0) {  
	            b=true;  
	            System.out.println("str1>str2");  
	        } else {  
	            b=false;  
	            System.out.println("str1<str2");  
	        }  
	        return b;  
	    } 

		public static String formatDate2(String mss) {
			// A null input yields an empty string. Any other value must be decimal epoch
			// milliseconds, because Long.parseLong throws NumberFormatException on other text.
			if (mss == null) {
				return "";
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dt = new Date(Long.parseLong(mss));
			return sdf.format(dt);
		}
		public static String formatDate3(String mss) {
			if (mss == null) {
				return "";
			}
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			// Same input rule as formatDate2, but only hour and minute are kept, so "0" gives
			// "00:00" when the default zone is UTC.
			Date dt = new Date(Long.parseLong(mss));
			return sdf.format(dt);
		}
	  
		public static Long parseDateToLong(String date) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dt = null;
			try {
				 // The date-and-time layout is tried first. Text without a time part fails it and
				 // is parsed below with the date-only layout, which gives local midnight of that
				 // day.
				 try {
					dt = sdf.parse(date);
				 } catch (ParseException e) {
					// 不含时间时按纯日期解析
					dt = null;
				 }
				 // dt is still null only when the first parse threw, so the date-only layout runs
				 // just in that case.
				 if (dt == null) {
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
					dt = sdf1.parse(date);
				 }
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return dt.getTime();
		}
		
		public static Long parseTimeToLong(String date) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date dt = null;
			try {
				 // A time-only layout places the result on the epoch day, so the returned millis
				 // are the time since midnight shifted by the local zone offset: "01:00:00" gives
				 // 3600000 in UTC.
				 dt = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return dt.getTime();
		}
	
	  /**
	   * 获取与当前日期相差i天的日期
	   */
	  public static String getOthersDate(int i){
		  Date date = new Date();  //now
		  Calendar calendar = new GregorianCalendar();
		  calendar.setTime(date);
		  // Calendar.add rolls over month and year limits, so i = -1 on the first of a month gives
		  // the last day of the previous month.
		  calendar.add(calendar.DATE,i);//把日期增加i天，正数往后推，负数往前移动
		  date=calendar.getTime();  //这个时间就是日期推移i天的结果
		  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		  String dateString = formatter.format(date);
		  return dateString;
	  }
	  
	     /**
	      * @param nowatime 当前时间
	      * @param send_timestamps 传入的时间和当前时间有时间差（天   时  分）
	      * @return 用于显示的时间文字
	      */
	     public static String send_time_view(String nowatime,String send_timestamps){
	    	 String str_send_time;
	   	    if(nowatime!=null){
	           // Both arguments are read as epoch seconds (the later * 1000 turns them into
	           // millis), and both must fit in an int for Integer.valueOf. The gap between them
	           // picks the label below.
	           int time_gap=Integer.valueOf(nowatime)-Integer.valueOf(send_timestamps);
	           if(time_gap==0){
	           	str_send_time ="刚刚";
	           }else if(time_gap<60){ //60秒
	           	str_send_time =String.valueOf(time_gap)+"秒前";
	           }else if(time_gap>=60&&time_gap<(60*60)){//60分
	           	// Integer division truncates, so a 125-second gap shows as 2 minutes.
	           	str_send_time =String.valueOf(time_gap/(60))+"分钟前";
	           }else if(time_gap>=60*60&&time_gap<(60*60*24)){//24时
	              // Gaps from one hour up to, but not including, a full day show only the send
	              // time's HH:mm.
	              SimpleDateFormat df2 = new SimpleDateFormat("HH:mm" );
	           	Long timestamps =Long.valueOf(send_timestamps);
	              str_send_time = df2.format(new Date(timestamps * 1000));
	           }else if(time_gap>60*60&&time_gap<(60*60)*2){//两小时
	              SimpleDateFormat df2 = new SimpleDateFormat("HH:mm" );
	           	Long timestamps =Long.valueOf(send_timestamps);
	              str_send_time ="昨天"+ df2.format(new Date(timestamps * 1000));
	           }else{
	              // Gaps of a day or more show month, day and time.
	              SimpleDateFormat df2 = new SimpleDateFormat("MM-dd HH:mm" ); 
	           	Long timestamps =Long.valueOf(send_timestamps);
	              str_send_time = df2.format(new Date(timestamps * 1000));
	           }
	   	    }else{
	   	    	// With no current time there is no gap to measure, so the full month-day form is
	   	    	// used.
	   	    	SimpleDateFormat df2 = new SimpleDateFormat("MM-dd HH:mm" ); 
	   	    	Long timestamps =Long.valueOf(send_timestamps);
	   	    	str_send_time = df2.format(new Date(timestamps * 1000));
	   	    }
	           return str_send_time;
	          }
}
