/*
 * JDBC implementation of BaseService. A (module, function) pair becomes a table name through
 * tables.properties, loaded once at class load. Reads turn a QueryItem into a select whose
 * condition values are bound as parameters. Writes map the non-null properties of an entity or Map
 * onto columns that actually exist in the table; the column set is fetched once per table and
 * cached. Field lists, grouping, ordering and expression values go into the SQL text as given.
 * Every DataAccessException is rewrapped as a DyServiceException.
 */
package com.dy.core.service.impl;

import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.NameValue;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Service;

/**
 * 基础数据服务的JDBC实现：(module, function) 经 tables.properties 对应到表，
 * 属性 camelCase 对应列 snake_case，所有值以参数绑定
 */
@Service("baseService")
public class BaseServiceImpl implements BaseService {

    /**
     * A plain identifier such as "user_name" is backquoted. "t.id" fails to match because of the
     * dot, so it is emitted unquoted.
     */
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /**
     * loadAllProperties merges every tables.properties on the classpath into one set.
     */
    private static Properties tables;

    // 表的列名缓存
    private static final Map<String, Set<String>> tableColumns = new ConcurrentHashMap<String, Set<String>>();

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    static {
        try {
            tables = PropertiesLoaderUtils.loadAllProperties("tables.properties");
        } catch (IOException e) {
            // Any IOException while loading aborts class initialization, so the service cannot be
            // created.
            throw new IllegalStateException("tables.properties not found", e);
        }
    }

    protected String getTable(String module, String function) throws DyServiceException {
        // The key is "module.function". An unknown pair throws before any SQL runs.
        String table = tables.getProperty(module + "." + function);
        if (table == null) {
            throw new DyServiceException("Unknown table: " + module + "." + function);
        }
        return table;
    }

    @Override
    public <T> T getOne(QueryItem queryItem, Class<T> clazz) throws DyServiceException {
        // This changes the caller's QueryItem, which keeps limit 1 afterwards. Page is honored, so
        // page 3 returns the third matching row.
        queryItem.setLimit(1);
        List<T> list = getList(queryItem, clazz);
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> getOne(QueryItem queryItem) throws DyServiceException {
        // Map.class makes getList choose ColumnMapRowMapper, so the keys are column names.
        return getOne(queryItem, Map.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> getList(QueryItem queryItem, Class<T> clazz) throws DyServiceException {
        List<Object> args = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("select ");
        // A null or blank field list selects "*".
        sql.append(queryItem.getFields() == null || queryItem.getFields().trim().isEmpty() ? "*" : queryItem.getFields());
        sql.append(" from ").append(getTable(queryItem.getModule(), queryItem.getFunction()));
        // The conditions are appended first, and their bound values are collected into args in the
        // same order as the ? marks.
        sql.append(where(queryItem.getWhere(), args));
        if (notEmpty(queryItem.getGroup())) {
            sql.append(" group by ").append(queryItem.getGroup());
        }
        if (notEmpty(queryItem.getOrders())) {
            sql.append(" order by ").append(queryItem.getOrders());
        }
        if (queryItem.getLimit() != null && queryItem.getLimit() > 0) {
            // Page 3 with limit 10 gives an offset of (3 - 1) * 10 = 20, which is emitted as
            // "limit 20,10".
            int page = queryItem.getPage() == null || queryItem.getPage() < 1 ? 1 : queryItem.getPage();
            sql.append(" limit ").append((page - 1) * queryItem.getLimit()).append(",").append(queryItem.getLimit());
        }
        // Any Map type gets column-keyed rows. Other classes are filled by matching snake_case
        // columns to camelCase properties.
        RowMapper<?> mapper = Map.class.isAssignableFrom(clazz) ? new ColumnMapRowMapper() : BeanPropertyRowMapper.newInstance(clazz);
        try {
            return (List<T>) jdbcTemplate.query(sql.toString(), mapper, args.toArray());
        } catch (DataAccessException e) {
            throw new DyServiceException(e.getMessage(), e);
        }
    }

    @Override
    public Long insert(String module, String function, Object entity) throws DyServiceException {
        String table = getTable(module, function);
        // Only non-null values whose names are real columns are kept. The LinkedHashMap order
        // keeps names, marks and args aligned.
        Map<String, Object> values = toColumns(table, entity);
        final List<Object> args = new ArrayList<Object>();
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            names.append(names.length() > 0 ? "," : "").append('`').append(entry.getKey()).append('`');
            marks.append(marks.length() > 0 ? "," : "").append('?');
            args.add(entry.getValue());
        }
        final String sql = "insert into " + table + " (" + names + ") values (" + marks + ")";
        KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            jdbcTemplate.update(con -> {
                PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                for (int i = 0; i < args.size(); i++) {
                    ps.setObject(i + 1, args.get(i));
                }
                return ps;
            }, keyHolder);
        } catch (DataAccessException e) {
            throw new DyServiceException(e.getMessage(), e);
        }
        // A table without a generated key yields 0 instead of null.
        return keyHolder.getKey() == null ? 0L : keyHolder.getKey().longValue();
    }

    @Override
    public Integer update(DmlItem dmlItem) throws DyServiceException {
        String table = getTable(dmlItem.getModule(), dmlItem.getFunction());
        List<Object> args = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("update ").append(table).append(" set ");
        int i = 0;
        // The SET assignments follow params order, and each non-expression value adds one bound
        // argument.
        for (NameValue param : dmlItem.getParams()) {
            sql.append(i++ > 0 ? "," : "").append(column(param.getName())).append(" = ");
            if (param.isExpression()) {
                // An expression is written into the SQL text and adds no argument, so later ?
                // positions stay aligned.
                sql.append(param.getValue());
            } else {
                sql.append('?');
                args.add(param.getValue());
            }
        }
        List<Where> whereList = dmlItem.getWhereList();
        // A non-null id replaces whereList entirely, so the given conditions are ignored.
        if (dmlItem.getId() != null) {
            whereList = new ArrayList<Where>();
            whereList.add(Where.eq(dmlItem.getPkColumn(), dmlItem.getId()));
        }
        // An update with no condition is refused, so a whole table is never changed by accident.
        if (whereList == null || whereList.isEmpty()) {
            throw new DyServiceException("Update without condition: " + table);
        }
        // The WHERE arguments are appended after the SET arguments, matching the order of the ?
        // marks.
        sql.append(where(whereList, args));
        try {
            return jdbcTemplate.update(sql.toString(), args.toArray());
        } catch (DataAccessException e) {
            throw new DyServiceException(e.getMessage(), e);
        }
    }

    @Override
    public Integer update(String module, String function, Object entity) throws DyServiceException {
        // The passed DmlItem keeps the module and function written onto it.
        if (entity instanceof DmlItem) {
            DmlItem dmlItem = (DmlItem) entity;
            dmlItem.setModule(module);
            dmlItem.setFunction(function);
            return update(dmlItem);
        }
        return updateById(module, function, entity);
    }

    @Override
    public Integer updateById(String module, String function, Object entity) throws DyServiceException {
        Map<String, Object> values = toColumns(getTable(module, function), entity);
        // The id is taken out so that it is not updated. It must be a non-null value in a column
        // named "id"; a table without that column also ends up here.
        Object id = values.remove("id");
        if (id == null) {
            throw new DyServiceException("Update without id: " + module + "." + function);
        }
        List<NameValue> params = new ArrayList<NameValue>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            params.add(new NameValue(entry.getKey(), entry.getValue()));
        }
        DmlItem dmlItem = new DmlItem();
        dmlItem.setModule(module);
        dmlItem.setFunction(function);
        // The id must be a Number. Any other type, for example a String in a Map entity, fails
        // this cast.
        dmlItem.setId(((Number) id).longValue());
        dmlItem.setParams(params);
        // When no other non-null column remains, no SQL runs and 0 is returned.
        return params.isEmpty() ? 0 : update(dmlItem);
    }

    /**
     * 实体（或Map）的非空属性中属于该表的列
     */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> toColumns(String table, Object entity) {
        // The column names are lowercase and the lookup is case-sensitive, so Map keys must be
        // lowercase column names to match.
        Set<String> columns = getColumns(table);
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        // Map keys are used directly as column names, with no camelCase conversion.
        if (entity instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) entity).entrySet()) {
                if (entry.getValue() != null && columns.contains(entry.getKey())) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
            return values;
        }
        BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(entity);
        for (java.beans.PropertyDescriptor pd : bean.getPropertyDescriptors()) {
            // "memberName" becomes "member_name", and "id" stays "id".
            String column = pd.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
            // Properties without a getter, and getClass's "class" unless the table has such a
            // column, are skipped.
            if (pd.getReadMethod() != null && columns.contains(column)) {
                Object value = bean.getPropertyValue(pd.getName());
                if (value != null) {
                    values.put(column, value);
                }
            }
        }
        return values;
    }

    private Set<String> getColumns(String table) {
        // "limit 0" returns metadata without rows. computeIfAbsent runs the query only on the
        // first request for each table.
        return tableColumns.computeIfAbsent(table, t -> jdbcTemplate.query("select * from " + t + " limit 0", rs -> {
            ResultSetMetaData meta = rs.getMetaData();
            Set<String> names = new HashSet<String>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                // Lowercased so that lookups match the snake_case names that toColumns derives.
                names.add(meta.getColumnName(i).toLowerCase());
            }
            return names;
        }));
    }

    /**
     * 条件以 and 连接；in 取逗号分隔的值
     */
    private String where(List<Where> whereList, List<Object> args) {
        StringBuilder sql = new StringBuilder();
        for (Where where : whereList) {
            // The first condition opens with " where " and the rest join with " and ". An empty
            // list adds nothing, so the query matches every row.
            sql.append(sql.length() == 0 ? " where " : " and ").append(condition(where, args));
        }
        return sql.toString();
    }

    private String condition(NameValue nameValue, List<Object> args) {
        // A null operator means "=". Trimming lets " in " still take the list branch.
        String condition = nameValue.getCondition() == null ? "=" : nameValue.getCondition().trim();
        if ("in".equalsIgnoreCase(condition) || "not in".equalsIgnoreCase(condition)) {
            Object value = nameValue.getValue();
            // A Collection binds each element. Any other value is stringified and split on commas,
            // so "1, 2" gives "in (?,?)" bound to "1" and "2".
            Collection<?> values = value instanceof Collection ? (Collection<?>) value
                    : java.util.Arrays.asList(String.valueOf(value).split(","));
            StringBuilder marks = new StringBuilder();
            for (Object item : values) {
                marks.append(marks.length() > 0 ? "," : "").append('?');
                // Strings are trimmed so that spaces after commas do not reach the bound values.
                args.add(item instanceof String ? ((String) item).trim() : item);
            }
            return column(nameValue.getName()) + " " + condition + " (" + marks + ")";
        }
        args.add(nameValue.getValue());
        return column(nameValue.getName()) + " " + condition + " ?";
    }

    private static String column(String name) {
        // Names that fail the pattern, such as expressions or qualified names, are written as
        // given.
        return COLUMN.matcher(name).matches() ? "`" + name + "`" : name;
    }

    private static boolean notEmpty(String text) {
        // Whitespace-only text counts as empty, so such a clause is left out.
        return text != null && !text.trim().isEmpty();
    }
}
