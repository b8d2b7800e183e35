/*
 * Static helpers that turn boxed numbers of unknown type into Integer, Double or formatted
 * strings. When a type is not handled they return null or an empty string instead of throwing. The
 * two shared DecimalFormat instances fix the output shape: plain two decimals, or two decimals
 * with thousands grouping.
 */
package com.daldania.appexamzkt.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {
	
	/**
	 * At least one integer digit and exactly two decimals, so 0.5 formats as "0.50".
	 */
	static DecimalFormat df=new DecimalFormat("#0.00");
	
	/**
	 * Adds grouping, so 1234567.891 formats as "1,234,567.89".
	 */
	static DecimalFormat Scientific_notation_format=new DecimalFormat("#,##0.00");
	
	/**
	 * <pre>
	 * 将Object对应的Bigdecimal类型对应的值转换为Integer类型
	 * 
	 * @param 整型的的Object
	 * @return Integer 
	 * </pre>
	 */
	public static Integer getInteger(Object bd) {
		// Fractions are truncated by intValue, so 3.9 gives 3; a Long outside int range wraps; any
		// other type, such as String, gives null.
		Integer integer=null;
		if(bd!=null ){
			if(bd instanceof BigDecimal){
				integer=((BigDecimal)bd).intValue() ;
			}
			if(bd instanceof Double){
				integer=((Double)bd).intValue() ;
			}
			if(bd instanceof Float){
				integer=((Float)bd).intValue() ;
			}
			if(bd instanceof Integer || bd instanceof Long){
				integer=((Number)bd).intValue() ;
			}
		}
		return integer;
	}
	/**
	 * 转换double  为空值转为0
	 * @param str
	 * @return
	 */
	public static Double parseDoubleWhenNullUseZero(String str){
		// Blank text or the word null in any case becomes 0.0; any other non-numeric text throws
		// NumberFormatException.
		return StringUtils.isEmpty(str) ? 0d:Double.parseDouble(str );
	}
	
	/**
	 * <pre>
	 * 将Object对应的Bigdecimal类型对应的值转换为Double类型
	 * 
	 * @param 浮点型的Object
	 * @return Double
	 * </pre>
	 */
	public static Double getDouble(Object bd) {
		// Long is not among the handled types, so it yields null like any other unlisted type.
		Double d=null;
		if(bd!=null ){
			if(bd instanceof BigDecimal){
				d=((BigDecimal)bd).doubleValue() ;
			}
			if(bd instanceof Integer){
				d=((Integer)bd).doubleValue() ;
			}
			if(bd instanceof Float){
				d=((Float)bd).doubleValue() ;
			}
			if(bd instanceof Double){
				d=(Double)bd ;
			}
		}
		return d;
	}
	
	/**
	 * 带格式转换的
	 * @param bd
	 * @return
	 */
	public static String formatNumber(Object bd){
		if(bd==null)return "";
		if(bd instanceof BigDecimal || bd instanceof Double || bd instanceof Float){
			 return df.format(bd);
		}
		// Integer and Long fall through to null, unlike null input, which gives an empty string.
		return null;
	}
	
	//科学计数法
	public static String formatScientificNotation(Object bd,int unit){
		if(bd==null){
			return "";
		}
		Double dd=null;
		if (bd instanceof BigDecimal) {
			dd=((BigDecimal) bd).doubleValue();
        }
        if (bd instanceof Double) {
        	dd=(Double)bd;
        }
        if (bd instanceof Float) {
        	dd=((Float)bd).doubleValue();
        }
        if (bd instanceof Integer) {
        	dd=((Integer)bd).doubleValue();
        }
        if (bd instanceof Long) {
        	dd=((Long)bd).doubleValue();
        }
        if(dd==null){
        	return "";
        }
		// unit scales the value down before formatting: 1234567 with unit 10000 gives 123.4567,
		// printed as "123.46".
		return Scientific_notation_format.format(dd/unit);
	}
	
	//只保留2位小数
	public Double formatDouble2(double d) {  
	    // Not static, so it needs a NumberUtil instance. valueOf goes through Double.toString, so
	    // 2.345 stays exact here and rounds half up to 2.35.
	    BigDecimal bd = BigDecimal.valueOf(d);  
	    bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);  
	    return bd.doubleValue();  
	}
}
