/*
 * Sends insert, update, delete and query operations to a remote service over HTTP rather than a
 * local database. Each public method flattens its DmlItem, QueryItem or plain Map into a parameter
 * map and calls execute. execute posts to the API name "module/function/action" after adding the
 * app id, the domain and a signature computed over the sorted parameters. A DyResponse with status
 * OK becomes the caller's return value: a generated id, 1, or map or list data. Any other response
 * yields 0 or null.
 */
package com.dy.core.utils;

import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.DyResponse;
import com.dy.core.entity.NameValue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * @类名称：HttpClientUtil.java
 * @类描述：远程调用其它系统
 */
@Repository
public class HttpClientUtil {
    /**
     * Parameters come from the DmlItem's name/value pairs or are copied from a Map; any other
     * object sends an empty map. The returned id is the response data cast to long, which requires
     * a Long. It is 0 when the data is absent or the call fails.
     */
    public Long insert(Object obj, String module, String function) throws Exception {
        Map<String, Object> map = new HashMap<>();
        DyResponse response;
        if (obj instanceof DmlItem) {
            DmlItem dmlItem = (DmlItem) obj;
            // A null or empty param list is replaced with a new empty list, and that list is
            // written back into the caller's DmlItem.
            if (dmlItem.getParams() == null || dmlItem.getParams().size() <= 0) {
                dmlItem.setParams(new ArrayList<NameValue>());
            }
            for (NameValue nameValue : dmlItem.getParams()) {
                map.put(nameValue.getName(), nameValue.getValue());
            }
        } else if (obj instanceof Map) {
            map.putAll((Map<String, Object>) obj);
        }
        response = execute(module + "/" + function + "/insert", map);
        if (response != null && response.getStatus() == DyResponse.OK) {
            return response.getData() == null ? 0 : (long) response.getData();
        }
        return 0L;
    }

    public Integer update(Object obj, String module, String function) throws Exception {
        Map<String, Object> map = new HashMap<>();
        DyResponse response;
        if (obj instanceof DmlItem) {
            DmlItem dmlItem = (DmlItem) obj;
            if (dmlItem.getParams() == null || dmlItem.getParams().size() <= 0) {
                dmlItem.setParams(new ArrayList<NameValue>());
            }
            for (NameValue nameValue : dmlItem.getParams()) {
                map.put(nameValue.getName(), nameValue.getValue());
            }
            // The id is sent under the primary-key column name so the remote saveById can find the
            // row; it overwrites a param with the same name.
            if (dmlItem.getId() != null) {
                map.put(dmlItem.getPkColumn(), dmlItem.getId());
            }
        } else if (obj instanceof Map) {
            map.putAll((Map<String, Object>) obj);
            // The editid entry of a Map input is not forwarded.
            map.remove("editid");
        }
        response = execute(module + "/" + function + "/saveById", map);
        if (response != null && response.getStatus() == DyResponse.OK) {
            return 1;
        }
        return 0;
    }

    public Integer delete(Object obj, String module, String function) throws Exception {
        Map<String, Object> map = new HashMap<>();
        DyResponse response;
        if (obj instanceof DmlItem) {
            DmlItem dmlItem = (DmlItem) obj;
            if (dmlItem.getParams() == null || dmlItem.getParams().size() <= 0) {
                dmlItem.setParams(new ArrayList<NameValue>());
            }

            for (NameValue nameValue : dmlItem.getParams()) {
                map.put(nameValue.getName(), nameValue.getValue());
            }
            // The primary-key column name travels under the key "pkColumn", next to the params.
            if (StringUtils.isNotEmpty(dmlItem.getPkColumn())) {
                map.put("pkColumn", dmlItem.getPkColumn());
            }
        } else if (obj instanceof Map) {
            map.putAll((Map<String, Object>) obj);
        }
        response = execute(module + "/" + function + "/delete", map);
        if (response != null && response.getStatus() == DyResponse.OK) {
            return 1;
        }
        return 0;
    }

    /**
     * Uses "id" as the primary-key column.
     */
    public Integer deleteById(Long id, String module, String function) throws Exception {
        return deleteById("id", id, module, function);
    }

    /**
     * Builds a single-param DmlItem; e.g. ("uid", 5) sends {uid: 5, pkColumn: "uid"} to
     * module/function/delete.
     */
    public Integer deleteById(String pkColumn, Long id, String module, String function) throws Exception {
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue(pkColumn, id));
        DmlItem dmlItem = new DmlItem();
        dmlItem.setPkColumn(pkColumn);
        dmlItem.setParams(params);
        return delete(dmlItem, module, function);
    }

    /**
     * Returns null both for a failed call and for an empty result; the data is expected to be a
     * Map.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getOne(QueryItem queryItem, String module, String function) throws Exception {
        DyResponse response = this.getList(queryItem, "getOne", module, function);
        // 判断响应结果
        if (response != null && response.getStatus() == DyResponse.OK) {
            return response.getData() == null ? null : (Map<String, Object>) response.getData();
        }
        return null;
    }

    public Object getList(QueryItem queryItem, String module, String function) throws Exception {
        DyResponse response = this.getList(queryItem, "getList", module, function);
        if (response != null && response.getStatus() == DyResponse.OK) {
            return response.getData();
        }
        return null;
    }

    /**
     * Shared by getOne and getList. It writes module, method and function into the caller's
     * QueryItem. Only non-empty fields, group and orders, and positive page and limit, are sent.
     */
    private DyResponse getList(QueryItem queryItem, String method, String module, String function) throws Exception {
        queryItem.setModule(module);
        queryItem.setMethod(method);
        queryItem.setFunction(function);
        // 格式化查询参数
        Map<String, Object> map = new HashMap<String, Object>();
        if (StringUtils.isNotEmpty(queryItem.getFields())) {
            map.put("fields", queryItem.getFields());
        }
        if (queryItem.getPage() != null && queryItem.getPage() > 0) {
            map.put("page", queryItem.getPage());
        }
        if (queryItem.getLimit() != null && queryItem.getLimit() > 0) {
            map.put("limit", queryItem.getLimit());
        }
        if (StringUtils.isNotEmpty(queryItem.getGroup())) {
            map.put("group", queryItem.getGroup());
        }
        if (StringUtils.isNotEmpty(queryItem.getOrders())) {
            map.put("orders", queryItem.getOrders());
        }
        Map<String, Object> whereMap = new HashMap<String, Object>();
        if (queryItem.getWhere() == null) {
            queryItem.setWhere(new ArrayList<Where>());
        }
        // A plain condition is sent under its column name as [condition, value]; because whereMap
        // is keyed by name, a later condition on the same name replaces an earlier one. A Where
        // carrying an and-list is sent under "and" as rows of [name, value, condition, or].
        for (Where where : queryItem.getWhere()) {
            if (where.getAnd() != null && where.getAnd().size() > 0) {
                List<Object[]> ands = new ArrayList<Object[]>();
                for (NameValue and : where.getAnd()) {
                    ands.add(new Object[] { and.getName(), and.getValue(), and.getCondition(), and.isOr() });
                }
                whereMap.put("and", ands);
            } else {
                whereMap.put(where.getName(), new Object[] { where.getCondition(), where.getValue() });
            }
        }
        map.put("where", whereMap);
        return execute(module + "/" + function + "/" + method, map);
    }

    /**
     * 执行调用
     *
     * @param apiName
     * @param params
     * @return
     */
    private DyResponse execute(String apiName, Map<String, Object> params) throws Exception {

        // Uses the DOMAIN property, falling back to the built-in default when it is missing or
        // empty.
        String domain = PropertiesUtil.getProperty("DOMAIN");
        if (StringUtils.isEmpty(domain)) {
            domain = "local.cloud.example";
        }

        // Sorts keys in natural order, so the signature input does not depend on the caller's map
        // order.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        treeMap.putAll(params);
        treeMap.put("__api_name__", apiName);
        treeMap.put("__app_id__", "YOUR_APP_ID");
        treeMap.put("__domain__", domain);
        // The signature covers the params plus api name, app id and domain; it is computed before
        // __sign__ is added, so it does not include itself.
        treeMap.put("__sign__", SecurityUtil.generateSign(treeMap, domain));
        return DyHttpClient.doPost(apiName, SecurityUtil.generateKey(treeMap));
    }
}
