/*
 * Describes one request: URL, JSON body, tag, result and cache classes, login and cache flags, and
 * page or cursor paging data. hashCode and toString both come from the tag plus the JSON text,
 * read under a lock on the JSON object. RequestParamsBuilder fills an instance field by field.
 * ParamsBuilder collects key/value pairs in insertion order and turns them into a JSONObject. The
 * two enum factories turn a pair of values into page or cursor parameters.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数
 */
public final class RequestParams {

    /**
     * 请求url
     */
    public String url;

    /**
     * json格式的请求参数
     */
    public JSONObject jsonParams;

    /**
     * 请求类型
     */
    int type;

    /**
     * 请求tag
     */
    public String tag;

    /**
     * 请求Model class
     */
    public Class resultClass;

    /**
     * 缓存类型
     */
    public Class cacheClass;

    /**
     * 是否需要登录
     */
    public boolean needLogin;

    /**
     * 是否需要缓存
     */
    public boolean needCache;

    /**
     * 是否是分页
     */
    boolean isPaged;

    /**
     * 分页参数
     */
    PageParams pageParams;

    /**
     * 游标分页参数
     */
    public PageFlag pageFlag;

    public int pageNo;

    public int pageSize;

    private RequestParams() {
    }

    /**
     * Returns a new builder for JSON parameters.
     */
    public static ParamsBuilder newBuilder() {
        return new ParamsBuilder();
    }

    /**
     * Writes the cursor flag's value into the JSON as maxPageFlag and does nothing when there is
     * no JSON or no flag. The null check is repeated inside the lock that hashCode and toString
     * also take. A JSONException is ignored, and the method returns this for chaining.
     */
    public final RequestParams putMaxPageFlag() {

        try {
            if (this.jsonParams != null) {
                synchronized (this.jsonParams) {

                    if (this.jsonParams != null && this.pageFlag != null) {

                        // JSONObject.put with a null value removes the key, so a flag without a
                        // value clears maxPageFlag.
                        this.jsonParams.put("maxPageFlag", this.pageFlag.value);
                    }
                }
            }
        } catch (JSONException e) {
            // ignore
        }

        return this;
    }

    /**
     * Makes a new cache through cacheClass's no-argument constructor on every call. It returns
     * null when cacheClass is null or creation fails, and a failure is only logged.
     */
    public final RequestResultCache newCache() {

        RequestResultCache cache = null;

        if (this.cacheClass != null) {

            try {
                cache = (RequestResultCache) this.cacheClass.newInstance();

            } catch (Exception e) {

                Logger.error("TaskParams#getCache", "cache error");
            }
        }

        return cache;
    }

    @Override
    public final int hashCode() {

        String json = null;

        if (this.jsonParams != null) {

            synchronized (this.jsonParams) {

                json = this.jsonParams.toString();
            }
        }

        // tag or json may be null and then appears as "null" in the text. For example, tag "feed"
        // with JSON {"a":1} hashes the string feed{"a":1}.
        return (this.tag + json).hashCode();
    }

    @Override
    public final String toString() {

        String json = null;

        if (this.jsonParams != null) {

            synchronized (this.jsonParams) {

                json = this.jsonParams.toString();
            }
        }

        // Gives the same text that hashCode hashes, so equal strings always give equal hash codes.
        return this.tag + json;
    }

    /**
     * 分页参数
     */
    public static final class PageParams {

        /**
         * 第几页
         */
        public int page;

        /**
         * 每页size
         */
        public int size;

        public PageParams() {
        }

        public PageParams(int page, int size) {

            this.page = page;
            this.size = size;
        }

        /**
         * Returns, for example, {"page":2,"size":10}; it returns null only if building the JSON
         * fails.
         */
        public final String toJsonString() {

            try {
                JSONObject json = new JSONObject();

                json.put("page", this.page);

                json.put("size", this.size);

                return json.toString();

            } catch (JSONException e) {
                // ignore
            }

            return null;
        }
    }

    /**
     * 游标分页
     */
    public static final class PageFlag {

        /**
         * flag
         */
        public String value;

        public PageFlag() {
        }

        public PageFlag(String flag) {

            value = flag;
        }
    }

    /**
     * JSON参数Builder类
     */
    public static final class ParamsBuilder {

        /**
         * Empty sentinel node; real pairs start at head.next.
         */
        private ParamNode head;

        /**
         * Last node, where put appends the next pair.
         */
        private ParamNode tail;

        private ParamsBuilder() {

            head = new ParamNode();

            tail = head;
        }

        public final ParamsBuilder put(String key, boolean value) {

            return put(key, Boolean.valueOf(value));
        }

        public final ParamsBuilder put(String key, int value) {

            return put(key, Integer.valueOf(value));
        }

        public final ParamsBuilder put(String key, long value) {

            return put(key, Long.valueOf(value));
        }

        /**
         * A repeated key still adds a node. toJson then keeps the later value, because
         * JSONObject.put replaces the earlier one.
         */
        public final ParamsBuilder put(String key, Object value) {

            ParamNode paramNode = new ParamNode();

            this.tail.next = paramNode;

            this.tail = paramNode;

            this.tail.value = value;

            this.tail.key = Check.checkNotNull(key);

            return this;
        }

        public final JSONObject toJson() {

            JSONObject jsonObject = new JSONObject();

            try {

                for (ParamNode node = this.head.next; node != null; node = node.next) {

                    // Null values are skipped, so put(key, null) leaves the key out of the JSON.
                    if (node.value != null) {

                        jsonObject.put(node.key, node.value);
                    }
                }

            } catch (JSONException e) {
                // ignore
            }

            return jsonObject;
        }

        static final class ParamNode {

            String key;

            Object value;

            ParamNode next;

            private ParamNode() {
            }
        }
    }

    public static final class RequestParamsBuilder {

        public RequestParams params = new RequestParams();

        /**
         * build
         *
         * @return {@link RequestParams}
         */
        public final RequestParams build() {

            // params is public and may have been set to null by a caller, in which case a new
            // empty instance is returned. Otherwise every call returns the same instance, so later
            // setter calls change params that were already built.
            if (params != null) {

                return params;

            } else {

                return new RequestParams();
            }
        }

        public final RequestParamsBuilder setPageParams(PageParams pageParams) {

            params.pageParams = pageParams;

            return this;
        }

        public final RequestParamsBuilder setJsonParams(JSONObject jsonObject) {

            // A null object becomes an empty JSONObject, so jsonParams set through this method is
            // never null.
            if (jsonObject == null) {

                jsonObject = new JSONObject();
            }

            params.jsonParams = jsonObject;

            return this;
        }

        public final RequestParamsBuilder setTag(String tag) {

            // An empty or null tag is stored as "", so toString starts with the JSON instead of
            // "null".
            params.tag = TextUtils.isEmpty(tag) ? "" : tag;

            return this;
        }

        public final RequestParamsBuilder setType(int type) {

            params.type = type;

            return this;
        }

        public final RequestParamsBuilder setResultClass(Class cls) {

            params.resultClass = cls;

            return this;
        }

        public final RequestParamsBuilder setUrl(String url) {

            params.url = url;

            return this;
        }
    }

    /**
     * 由两个参数创建分页参数的工厂
     */
    interface PairFunction {
        Object apply(Object first, Object second);
    }

    /**
     * 游标分页工厂
     */
    enum CursorPageFactory implements PairFunction {

        INSTANCE;

        /**
         * 创建游标分页参数
         *
         * @return {@link PageFlag}
         */
        @Override
        public final Object apply(Object first, Object second) {

            // The name is passed to checkNotNull but not stored; only the value becomes the flag.
            String name = (String) first;

            String value = (String) second;

            Check.checkNotNull(name);

            Check.checkNotNull(value);

            return new PageFlag(value);
        }

        @Override
        public final String toString() {

            return "CursorPage";
        }
    }

    /**
     * 第几页工厂
     */
    enum PageParamsFactory implements PairFunction {

        INSTANCE;

        /**
         * 创建pageParams
         *
         * @return {@link PageParams}
         */
        @Override
        public final Object apply(Object first, Object second) {

            // Both arguments must be Integers, or the casts throw ClassCastException. PagedTask
            // passes (page, 10), which gives PageParams(page, 10).
            Integer page = (Integer) first;

            Integer size = (Integer) second;

            Check.checkNotNull(page);

            Check.checkNotNull(size);

            return new PageParams(page.intValue(), size.intValue());
        }

        @Override
        public final String toString() {

            return "ParamsPage";
        }
    }
}
