/*
 * Converts a Map or BaseEntity, or a List, Page or DyResponse holding them, into maps or entities
 * whose field values are rewritten by per-field rules. The chained setters register field names,
 * comma-separated, into rule lists and maps. convert() then dispatches on the runtime type of data
 * and unwraps containers by reassigning that shared field before recursing, so an instance
 * converts one input at a time. Each field goes through setFieldValue, which drops empty values,
 * applies the first matching rule and writes into a new HashMap or entity.
 */
package com.dy.core.utils;

import com.dy.core.entity.BaseEntity;
import com.dy.core.entity.DyResponse;
import com.dy.core.entity.Option;
import com.dy.core.entity.Page;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;

public class DataConvertUtil {
	private Object data;
	/**
	 * Pattern used by setDate when no pattern, or a null one, is given.
	 */
	private static final String DATETIME="yyyy-MM-dd HH:mm:ss";
	/**
	 * When true, fields with no rule that are written into a Map are turned into strings; every
	 * constructor sets true unless false is passed.
	 */
	private boolean toString;
	/**
	 * When true every output key is camel-cased; entity targets camel-case underscored names even
	 * when this is false.
	 */
	private boolean mapUnderscoreToCamelCase;
	
	/**
	 * Two fixed decimals, e.g. 3.14159 becomes "3.14" and 2 becomes "2.00"; default for setNumber
	 * and for float-like values under toString.
	 */
	private DecimalFormat decimalFormat=new DecimalFormat("######0.00");
	private List<String> ipFields=new ArrayList<String>();
	private List<String> imageFields=new ArrayList<String>();
	/**
	 * Maps a source field name to an extra output name; the value is written under both names.
	 */
	private Map<String,String> alais=new HashMap<String,String>();
	private Map<String,String> appends=new HashMap<String,String>();
	private Map<String,String> dateFields=new LinkedHashMap<String,String>();
	private Map<String,List<Option>> statusFields=new LinkedHashMap<String,List<Option>>();
	private Map<String,DecimalFormat> numberFields=new LinkedHashMap<String,DecimalFormat>();	
	
	public DataConvertUtil(Object data){
		this.data=data;
		this.toString=true;
	}
	
	/**
	 * The given format replaces the default, so later setNumber calls without a format and
	 * toString formatting use it.
	 */
	public DataConvertUtil(Object data,DecimalFormat decimalFormat){
		this.data=data;
		this.toString=true;
		this.decimalFormat=decimalFormat;
	}
	
	public DataConvertUtil(Object data,Boolean toString){
		this.data=data;
		this.toString=toString==null?true:toString;
	}
	
	public DataConvertUtil(Object data,Boolean toString,Boolean mapUnderscoreToCamelCase){
		this.data=data;
		this.toString=toString==null?true:toString;
		this.mapUnderscoreToCamelCase=mapUnderscoreToCamelCase==null?false:mapUnderscoreToCamelCase;
	}
	
	/**
	 * "a,b" registers both names; a null or empty argument registers nothing.
	 */
	public DataConvertUtil setIp(String ipField){
		if(StringUtils.isEmpty(ipField)){
			return this;
		}
		for(String temp:ipField.split(",")){
			this.ipFields.add(temp);
		}
		return this;
	}
	
	public DataConvertUtil setImage(String imageField){
		if(StringUtils.isEmpty(imageField)){
			return this;
		}
		for(String temp:imageField.split(",")){
			this.imageFields.add(temp);
		}
		return this;
	}
	
	public DataConvertUtil setDate(String dateField){
		return setDate(dateField,DATETIME);
	}
	
	/**
	 * A later call for the same name replaces its pattern.
	 */
	public DataConvertUtil setDate(String dateField,String dateFormat){
		if(StringUtils.isEmpty(dateField)){
			return this;
		}
		for(String temp:dateField.split(",")){
			this.dateFields.put(temp, dateFormat==null?DATETIME:dateFormat);
		}
		return this;
	}
	
	public DataConvertUtil setNumber(String numberField){
		return setNumber(numberField,decimalFormat);
	}
	
	/**
	 * A null format falls back to the instance default as it stands at the time of this call.
	 */
	public DataConvertUtil setNumber(String numberField,DecimalFormat decimalFormat){
		if(StringUtils.isEmpty(numberField)){
			return this;
		}
		for(String temp:numberField.split(",")){
			this.numberFields.put(temp, decimalFormat==null?this.decimalFormat:decimalFormat);
		}
		return this;
	}
	
	/**
	 * Field values are matched to options by comparing string forms of the value and
	 * Option.getValue().
	 */
	public DataConvertUtil setStatus(String statusField,List<Option> optionList){
		if(StringUtils.isEmpty(statusField)){
			return this;
		}
		for(String temp:statusField.split(",")){
			this.statusFields.put(temp,optionList);
		}
		return this;
	}
	
	public DataConvertUtil setAlais(String original,String alais){
		if(StringUtils.isEmpty(original) && StringUtils.isEmpty(alais)){
			return this;
		}
		this.alais.put(original,alais);
		return this;
	}
	
	/**
	 * The suffix is added to the value's string form, e.g. 5 with "%" gives "5%".
	 */
	public DataConvertUtil setAppends(String statusField,String appendStr){
		if(StringUtils.isEmpty(statusField)){
			return this;
		}
		this.appends.put(statusField,appendStr);
		return this;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object convert(){
		// Map and BaseEntity inputs both come back as HashMaps; other unlisted types are returned
		// unchanged.
		if(data==null){
			return null;
		}else if(data instanceof Map){
			return this.convert(Map.class);
		}else if(data instanceof BaseEntity){
			return this.convert(Map.class);
		}else if(data instanceof Page){
			return this.convertPageData(Map.class);
		}else if(data instanceof DyResponse){
			return this.convertResponseData(Map.class);
		}else if(data instanceof List){
			List dataList=(List)data;
			if(dataList.size()<=0){
				return data;
			}
			// The element type is taken from the first element: a list of HashMaps stays maps, and
			// a list of a direct BaseEntity subclass yields new instances of that class.
			return this.convertListData(dataList.get(0).getClass());
		}else{
			return data;
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> T convert(Class<T> returnType) {
		if(data==null){
			return null;
		}
		validateType(data,returnType);
		if(data instanceof Map){
			return convertMap(returnType);
		}else if(data instanceof BaseEntity){
			return convertBaseEntity(returnType);
		}else{
			return (T)data;
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> DyResponse convertResponseData(Class<?> returnType) {
		if(!(data instanceof DyResponse)){
			throw new IllegalArgumentException("Unsupport data type, the data must be DyResponse");
		}
		DyResponse response=(DyResponse)data;
		if(response.getData()==null){
			return response;
		}
		Object responseData=((DyResponse) data).getData();
		if(!(responseData instanceof Page) && !(responseData instanceof List) && !(responseData instanceof Map)){
			throw new IllegalArgumentException("DyResponse's data must be Page or List or Map");
		}
		// The conversion methods read the shared data field rather than a parameter, so it must
		// point at the inner value first.
		data=responseData;
		if(responseData instanceof Map){
			response.setData((T)convert(returnType));
		}else if(responseData instanceof List){
			response.setData((T)convertListData(returnType));
		}else if(responseData instanceof Page){
			response.setData((T)convertPageData(returnType));
		}
		return response;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> Page<T> convertPageData(Class<T> returnType) {
		if(!(data instanceof Page)){
			throw new IllegalArgumentException("Unsupport data type, the data must be Page");
		}
		Page<T> page=(Page)data;
		List<T> items=page.getItems();
		if(items==null || items.size()<=0){
			return page;
		}
		data=items;
		page.setItems(convertListData(returnType));
		return page;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> List<T> convertListData(Class<T> returnType) {
		if(!(data instanceof List)){
			throw new IllegalArgumentException("Unsupport data type, the data must be List");
		}
		List items=(List)data;
		List<T> newItems=new ArrayList<T>();
		for(Object obj:items){
			data=obj;
			newItems.add(convert(returnType));
		}
		return newItems;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> T convertMap(Class<T> returnType) {
		Object result=newInstance(returnType);
		Map<String,Object> map=(Map<String,Object>)data;
		for(String field:map.keySet()){
			Object value=map.get(field);
			if(alais.containsKey(field)){
				// The raw value is passed, and rules are looked up by the name being written, so
				// the alias can carry different rules from the original.
				result=setFieldValue(result,alais.get(field),value);
			}
			result=setFieldValue(result,field,value);
		}
		return result==null?null:(T)result;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> T convertBaseEntity(Class<T> returnType) {
		Object result=newInstance(returnType);
		// getDeclaredFields covers only the runtime class, so fields inherited from a superclass
		// are not copied.
		Field[] fields=data.getClass().getDeclaredFields();
		for(Field  field:fields){
			Object value=ReflectUtil.getFieldValue(data,field.getName());
			if(alais!=null && alais.containsKey(field.getName())){
				result=setFieldValue(result,alais.get(field.getName()),value);
			}
			result=setFieldValue(result,field.getName(),value);
		}
		return result==null?null:(T)result;
	}
	
	@SuppressWarnings("rawtypes")
	private Object newInstance(Class<?> type){
		// Only a direct subclass of BaseEntity is instantiated; Map.class (no superclass), deeper
		// subclasses and failed instantiation give a HashMap.
		String superName=type.getSuperclass()==null?"":type.getSuperclass().getName();
		if("com.dy.core.entity.BaseEntity".equals(superName)){
			try{
				return type.newInstance();
			}catch(Exception e){}
		}
		return new HashMap();
	}
	
	@SuppressWarnings("unchecked")
	private <T> T setFieldValue(T result,String fieldName,Object fieldValue){
		if("serialVersionUID".equals(fieldName)){
			return result;
		}
		// Null values and values whose string form is empty are left out, so the key is absent
		// rather than null.
		if(result==null || fieldValue==null || StringUtils.isEmpty(fieldValue.toString())){
			return result;
		}
		// Rules are matched on the name before camel-casing, so names must be registered as they
		// appear in the source.
		fieldValue=convertFieldValue(result,fieldName,fieldValue);
		if(mapUnderscoreToCamelCase){
			fieldName=columnToProperty(fieldName);
		}
		if(result instanceof Map){
			((Map)result).put(fieldName,fieldValue);
		}else if(result instanceof BaseEntity){
			// E.g. "add_time" becomes "addTime" before reflection sets it.
			if(fieldName.contains("_")){
				fieldName=columnToProperty(fieldName);
			}
			ReflectUtil.setFieldValue(result,fieldName,fieldValue);
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	private <T> Object convertFieldValue(T result,String fieldName,Object fieldValue){
		if(ipFields.contains(fieldName)){
			return IpUtil.ipLongToStr(toLong(fieldValue));
		}else if(imageFields.contains(fieldName)){
			String strValue=fieldValue.toString();
			// Keeps the text before the first "|", e.g. "a.jpg|b.jpg" gives host plus "a.jpg";
			// with no "|" or a leading one the whole string is used.
			Integer sepatorIdx=strValue.indexOf("|");
			return PropertiesUtil.getImageHost()+(sepatorIdx<=0?strValue:strValue.substring(0, sepatorIdx));
		}else if(dateFields.containsKey(fieldName)) {
			fieldValue=convertDate(dateFields.get(fieldName),fieldValue);
		}else if(statusFields.containsKey(fieldName)){
			List<Option> optionList=statusFields.get(fieldName);
			for(Option option:optionList){
				if(option.getValue().toString().equals(fieldValue.toString())){
					return option.getText();
				}
			}
		}else if(numberFields.containsKey(fieldName)){
			fieldValue=numberFields.get(fieldName).format(fieldValue);
		}else if(appends.containsKey(fieldName)){
			fieldValue=fieldValue.toString()+appends.get(fieldName);
		}else if(toString && result instanceof Map){
			// E.g. Double 1.5 becomes "1.50" while Long 7 becomes "7".
			if(fieldValue instanceof Float || fieldValue instanceof Double || fieldValue instanceof BigDecimal){
				fieldValue=decimalFormat.format(fieldValue);
			}else{
				fieldValue=fieldValue.toString();
			}
		}
		return fieldValue;
	}

	private Long toLong(Object value){
		// Doubles are truncated toward zero; anything else must parse as a long or
		// NumberFormatException is thrown.
		if(value instanceof Double){
			return ((Double) value).longValue();
		}else{
			return Long.parseLong(value.toString());
		}
	}

	private String convertDate(String dateFormat, Object value) {
		SimpleDateFormat format=new SimpleDateFormat(dateFormat);
		if(value instanceof Date){
			return format.format(value);
		}else{
			// Non-Date values are epoch seconds: 0 or less gives "", 86400 gives one day after the
			// epoch in the default time zone.
			if(toLong(value)<=0L){
				return "";
			}
			return format.format(new Date(toLong(value)*1000));
		}
	}
	
	/**
	 * "user_name" becomes "userName"; a trailing underscore is dropped, so "name_" becomes "name".
	 */
	private String columnToProperty(String columnName){
		if(StringUtils.isEmpty(columnName)){
			return "";
		}
		char[] chars=columnName.toCharArray();
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<chars.length;i++){
			char c=chars[i];
			if(c=='_'){
				int j=i+1;
				if(j<chars.length){
					sb.append(StringUtils.upperCase(CharUtils.toString(chars[j])));
					i++;
				}
			}else{
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@SuppressWarnings("rawtypes")
	private<T> void validateType(Object data,Class<T> returnType){
		if(!(data instanceof Map) && !(data instanceof BaseEntity)){
			throw new IllegalArgumentException("Unsupport data type, the data must be Map or BaseEntity");
		}
		String superName=returnType.getSuperclass()==null?"":returnType.getSuperclass().getName();
		// Accepts exactly Map, a direct BaseEntity subclass, or any class whose new instance is a
		// Map or BaseEntity, such as HashMap.
		if("java.util.Map".equals(returnType.getName()) || "com.dy.core.entity.BaseEntity".equals(superName)){
			return ;
		}
		Object returnData=null;
		try {
			returnData=returnType.newInstance();
			if(returnData instanceof Map || returnData instanceof BaseEntity){
				return;
			}
		} catch (Exception e) {}
		throw new IllegalArgumentException("Unsupport return type, the retun type must be Map or BaseEntity");
	}
}
