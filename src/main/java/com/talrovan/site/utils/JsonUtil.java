/*
 * Wraps org.json and Gson so callers get a value or a default instead of a checked exception. The
 * org.json helpers parse a string or take an already parsed object. On a missing key, a wrong type
 * or bad JSON they print the stack trace and return "" for strings, null for objects and arrays, 0
 * for ints and false for booleans. The Gson helpers convert between JSON text and objects through
 * one shared static instance and return null when conversion throws, except convertListToJson,
 * which returns "[]".
 */
package com.talrovan.site.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: JsonUtil.java
 * @Description: Json工具类
 */
public final class JsonUtil
{

	/**
	 * One Gson is shared by every method here; Gson instances are thread-safe, so concurrent calls
	 * can use it.
	 */
	public static Gson gson = new Gson();

	// 获取Json数据中的JsonArray
	public static String getArrayString(String result, String infoKey)
	{
		// Returns the array serialized again as text, e.g. {"list":[1,2]} with key "list" gives
		// "[1,2]"; empty input, a missing key or a non-array value gives "".
		String jsonArray = "";
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				JSONObject jsonobj = new JSONObject(result);
				jsonArray = jsonobj.getJSONArray(infoKey).toString();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	public static JSONArray getJSONArray(JSONObject json, String infoKey)
	{
		JSONArray jsonArray = null;
		if (json != null)
			try
			{
				jsonArray = json.getJSONArray(infoKey);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		return jsonArray;
	}

	public static JSONArray getJSONArray(String jsonString)
	{
		JSONArray jsonArray = null;
		if (!TextUtils.isEmpty(jsonString))
			try
			{
				jsonArray = new JSONArray(jsonString);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		return jsonArray;
	}

	public static JSONObject getJSONObject(String jsonString)
	{
		JSONObject json = null;
		if (!TextUtils.isEmpty(jsonString))
			try
			{
				json = new JSONObject(jsonString);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		return json;
	}

	public static JSONObject getJSONObject(JSONObject json, String infoKey)
	{
		JSONObject infoJson = null;
		if (json != null)
			try
			{
				infoJson = json.getJSONObject(infoKey);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		return infoJson;
	}

	public static JSONObject getJSONObject(JSONArray jsonArray, int index)
	{
		JSONObject json = null;
		if (jsonArray != null)
		{
			// Only the upper bound is checked here; an index at or past the length returns null
			// without calling getJSONObject.
			if (jsonArray.length() > index)
			{
				try
				{
					json = jsonArray.getJSONObject(index);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		return json;
	}

	// 获取Json数据中的String
	public static String getString(String result, String infoKey)
	{
		String info = "";
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				JSONObject json = new JSONObject(result);
				info = json.getString(infoKey);
				// org.json returns the text "null" for a JSON null value, so it is mapped to ""; a
				// stored string "null" also becomes "".
				if (info.equals("null"))
				{
					info = "";
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return info;
	}

	public static String getString(JSONObject json, String infoKey)
	{
		String info = "";
		if (json != null)
		{
			try
			{
				info = json.getString(infoKey);
				if (info.equals("null"))
				{
					info = "";
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return info;
	}

	public static int getInt(String result, String infoKey)
	{
		int value = 0;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				JSONObject json = new JSONObject(result);
				// org.json coerces numbers and numeric strings, e.g. 5.9 becomes 5 and "7" becomes
				// 7; a missing key gives 0, which looks the same as a stored 0.
				value = json.getInt(infoKey);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return value;
	}

	public static int getInt(JSONObject json, String infoKey)
	{
		int value = 0;
		if (json != null)
		{
			try
			{
				value = json.getInt(infoKey);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return value;
	}

	public static boolean getBoolean(String result, String infoKey)
	{
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				JSONObject json = new JSONObject(result);
				// Android's org.json also accepts the strings "true" and "false", ignoring case.
				isSuccess = json.getBoolean(infoKey);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * @Title: JsonToObject
	 * @Description: Json解析为某个实体
	 * @param result
	 * @param clazz
	 * @return
	 */
	public static <T> T convertJsonToObject(String result, Class<T> clazz)
	{
		T t = null;
		try
		{
			// Gson returns null for null input; any exception, including one for malformed JSON,
			// is printed and turned into null.
			t = gson.fromJson(result, clazz);
		}
		catch (Exception e)
		{
			System.out.println("解析JsonToObject错误:" + e.toString());
		}
		return t;
	}

	/**
	 * @param <T>
	 * @Title: JsonToList
	 * @Description: Json解析为某个实体集列
	 * @param result
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> convertJsonToList(String result, Type clazz)
	{
		List<T> t = null;
		try
		{
			// clazz must be the full generic type, such as one from a Gson TypeToken for a List of
			// items. The result is assigned unchecked, so a mismatched element type only shows up
			// when elements are read.
			t = gson.fromJson(result, clazz);
		}
		catch (Exception e)
		{
			System.out.println("解析JsonToList错误:" + e.toString());
		}
		return t;
	}

	/**
	 * @Title: getJson
	 * @Description: 泛型对象转换成JSON格式数据
	 * @param clazz
	 * @return
	 */
	public static String getJson(Object clazz)
	{
		String result = null;
		try
		{
			result = gson.toJson(clazz);
		}
		catch (Exception e)
		{
			System.out.println("解析getJson错误:" + e.toString());
		}
		return result;
	}

	/**
	 * 对象列表转换成JSON格式数据
	 * @param clazz
	 * @return
	 */
	public static String getJson(List<Type> clazz)
	{
		String result = null;
		try
		{
			result = gson.toJson(clazz);
		}
		catch (Exception e)
		{
			System.out.println("解析getJson错误:" + e.toString());
		}
		return result;
	}

	/**
	 * @Title: convertListToJson
	 * @Description: 将String类型的List转换成JSON格式数据
	 * @param list
	 * @return
	 */
	public static String convertListToJson(List<String> list)
	{
		String text = "[]";
		try
		{
			// The "[]" default applies only if Gson throws; a null list serializes to the text
			// "null".
			text = gson.toJson(list);
		}
		catch (Exception e)
		{
			System.out.println("解析getJson错误:" + e.toString());
		}
		return text;
	}

	/**
	 * @Title: isGoodJson
	 * @Description: 检测是否是json格式
	 * @param json
	 * @return
	 */
	public static boolean isGoodJson(String json)
	{
		boolean isGood = false;
		// Input that StringUtils.isEmpty reports as empty returns false without parsing; otherwise
		// the parse is used only for its exception and the tree is discarded.
		if (!StringUtils.isEmpty(json))
		{
			try
			{
				new JsonParser().parse(json);
				isGood = true;
			}
			catch (JsonParseException e)
			{
				System.out.println("错误的json格式:" + json);
			}
		}
		return isGood;
	}

}
