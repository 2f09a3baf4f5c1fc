/* Stand-in backend: handlers of the calls listed in the server contract for the catalogue and stock, orders and leads,
   follow-ups, payments, dispatch and workers' jobs, repairs, money figures. */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.StubServer.*;

class OrderHandlers {
    static final String Q = "/mob/query", W = "/mob/work", U = "/work";
    // the keys each model class reads (Gson maps by name; every declared key is sent)
    static final String[] KUCUN = keyList("id product_id product_code product_name product_size product_untl product_num product_price type_sales product_image series_code xl_code"),
            LINE = keyList("id product_id product_image product_code product_name product_size product_num product_untl type_sales sales_amount product_price product_amount"),
            DINGDAN = keyList("order_code order_date arr_man sex arr_tel arr_address ywy dh_sts jl_day spsl order_amount total_colamount cust_name order_src zxjd ismeter yqazsj cl_man tjcs wx_headimage order_memo xfjb az_sjdate opr_dw opr_tel opr_man groom_date djje qh_sts isattent cl_date cl_sjdate az_man"),
            KEHU = keyList("agent_name arr_man arr_tel arr_address order_date order_src yqazsj order_memo ordersts_memo cust_name cl_man cl_date cl_sjdate order_code order_sts dh_sts ywy ywy_tel opr_man opr_tel opr_dw sex az_man az_date az_sjdate fk_amount1 isattent mytrans_flag ismeter tjcs ht_amount wx_headimage order_amount track_num groom_date day_gj day_hs"),
            DETAILS = keyList("short_image_path cl_man opr_dw opr_man order_code arr_address_city opr_date srv_man sjs_date cl_sjdate srv_tel arr_tel order_amount zxjd bound groom_date order_src arr_man sjs_tel ismember fph jdcs dgy_date az_tel groom_memo track_num lon dh_sts housearea jl_day yqazsj isattent bxq dh_sts_num tscs xfjb printhits opr_headimage sjs_headimage az_date lat shy_tel shy sjs order_date housetype shy_date dgy prov djje order_memo shy_headimage az_headimage srv_sts dgy_headimage tzshrq sex arr_address ywy_headimage cl_tel order_sts isrepair ywy agent_code agent_name total_colamount cl_date level opr_tel arr_address_detail ywy_tel dgy_tel az_man"),
            SHOUHOU = keyList("order_code az_sjdate arr_man sex arr_tel arr_address ywy order_amount agent_name track_num mytrans_flag opr_dw opr_man opr_tel ordersts_memo order_sts order_date gdnr hfnr ht_amount wx_headimage order_memo cust_name order_src az_man isrepair ismeter fk_amount1 yqazsj"),
            FOLLOW = keyList("track_id track_man track_date track_content wx_headimage image_paths max_imagepaths agree_num track_tel track_date1"),
            PAY = keyList("col_id ordercode col_date col_memo col_man col_sts col_amount"),
            VERIFY = keyList("col_id order_code col_amount arr_man arr_tel col_date arr_address_detail ywy col_memo cash weixin alipay s_card trans s_other"),
            SHOUKUAN = keyList("arr_man arr_tel ywy arr_address ys_amount order_amount cust_name col_date col_amount order_code col_memo qk_amount"),
            PHONE = keyList("yhxm lxfs wx_headimage dzjc yhjb sts dept yhh dz share_type design_company ywys bm sszg card_no"),
            CELIANG = keyList("wx_headimage yhxm lxfs total_clnum bm yhjb dz dept wx_nick yhh dzjc"),
            TASK = keyList("id order_code srv_type srv_yjdate srv_memo arr_man arr_tel arr_address srv_man srv_sjdate srv_yjrq srv_mantel srv_yjsj srv_sts srv_result"),
            WANGONG = keyList("image_path ordercode image_memo image_length image_width image_shortpath image_name min_path"),
            WEIXIU = keyList("track_id arr_man sex arr_tel arr_address track_date srv_sts srv_memo az_date ywy ywy_tel agent_code fwxs dh_sts fyxs wx_headimage wxxz qh_sts track_man"),
            REPAIR = keyList("track_id srv_id srv_sts track_content srv_result max_imagepaths result_max_imagepaths srv_sjdate srv_yjdate srv_man track_man srv_memo dh_sts qh_sts track_date track_date1 image_paths result_image_paths track_tel agree_num");
    static final List<String> DONE_TYPES = Arrays.asList("效果图", "测量图", "安装图");

    static void register() {
        // ---- catalogue and stock ----
        on(Q, "JJ0212", q -> page(list("products", r -> is(r, "agent_code", q.p("agent_code")) && (q.p("series_code").isEmpty() || is(r, "series_code", q.p("series_code")))
                && (q.p("xl_code").isEmpty() || is(r, "xl_code", q.p("xl_code"))) && (!q.p("productattr").equals("1") || is(r, "productattr", "1"))
                && has(q.p("content"), r, "product_name", "product_code", "product_size"), null, r -> product(r)), q));
        on(Q, "JJ0213", q -> rows(list("series", r -> is(r, "agent_code", q.p("agent_code")), null, r -> pick(r, "series_code", "series_name"))));
        on(Q, "JJ0214", q -> rows(list("subseries", r -> is(r, "agent_code", q.p("agent_code")) && is(r, "sjbm", q.p("sjbm")), null, r -> pick(r, "bm", "mc"))));
        on(Q, "JJ0220", q -> rows(list("products", r -> is(r, "id", q.p("id")), null, r -> product(r))));

        // ---- orders and leads ----
        on(W, "IN0058", q -> q.p("action").equals("call") ? createOrder(q, false) : q.p("action").equals("delete") ? editOrder(q)
                : q.p("action").equals("update") ? set(order(q.p("order_code")), "isattent", q.p("isattent")) : fail("未知操作"));
        on(W, "IN0057", q -> q.p("action").equals("call") ? createOrder(q, true) : q.p("action").equals("update") ? deliveryNotice(order(q.p("order_code"))) : fail("未知操作"));
        on(Q, "JJ0155", q -> rows(list("orders", r -> is(r, "agent_code", q.p("agent_code")) && is(r, "arr_tel", q.p("arr_tel").trim()), byDate("groom_date"), r -> {
            Map<String, Object> m = pick(r, "arr_address", "arr_address_detail", "order_code");
            m.put("existsreason", held(r));
            return m;
        })));
        on(W, "IN0090", "insert", OrderHandlers::quickReport); // action=update (rename) is ShopHandlers'
        on(Q, "JJ0277", q -> { // the scope's referral partners, then its staff
            List<Map<String, Object>> l = list("partners", r -> inList(q.p("qx_mob_dp"), r.get("agent_code")), null, r -> phoneRow(r));
            l.addAll(list("users", r -> inList(q.p("qx_mob_dp"), r.get("agent_code")) && !is(r, "sts", "1"), null, r -> phoneRow(r)));
            return rows(l);
        });
        on(Q, "JJ0249", q -> page(list("orders", r -> is(r, "agent_code", q.p("agent_code")) && is(r, "stage", "报备") && open(r) && scope(r, q.p("qxdj"))
                && between(r.get("groom_date"), q.p("order_date1"), q.p("order_date2")) && (q.p("ywy").isEmpty() || is(r, "ywy", q.p("ywy")))
                && has(q.p("content"), r, "arr_man", "arr_tel", "arr_address", "arr_address_detail"), byDate("groom_date"), r -> intAmount(pick(view(r), KEHU))), q));
        on(Q, "JJ0286", q -> {
            List<String> own = phones(q.p("qxdj"));
            Map<String, Object> me = user(q.p("lxfs"));
            // the staff the qxdj token names; without any, the caller's shop (or the caller's own orders)
            List<Map<String, Object>> all = list("orders", r -> is(r, "stage", "成交") && open(r)
                    && (own.isEmpty() ? (me.isEmpty() ? is(r, "ywy_tel", q.p("lxfs")) : is(r, "agent_code", str(me.get("agent_code")))) : own.contains(str(r.get("ywy_tel"))))
                    && between(r.get("order_date"), q.p("cj_date1"), q.p("cj_date2")) && (q.p("sts").isEmpty() || is(r, "dh_sts", q.p("sts")))
                    && (q.p("ywy").isEmpty() || is(r, "ywy", q.p("ywy")) || is(r, "ywy_tel", q.p("ywy")))
                    && has(q.p("content"), r, "arr_man", "arr_tel", "arr_address", "order_code"), byDate("order_date"), r -> pick(view(r), DINGDAN));
            Map<String, Object> m = page(all, q);
            m.put("totals", totals("total_num", str(all.size()), "total_amount", sum(all, "order_amount")));
            return m;
        });
        on(Q, "JJ0057", q -> rows(list("orders", r -> is(r, "order_code", q.p("order_code")), null, r -> pick(view(r), DETAILS))));
        on(Q, "JJ0055", q -> rows(list("follows", r -> is(r, "ordercode", q.p("ordercode")), byDate("track_date"), r -> {
            Map<String, Object> m = pick(r, FOLLOW);
            m.put("wx_headimage", url(user(str(r.get("track_tel"))).get("wx_headimage")));
            m.put("max_imagepaths", url(r.get("max_imagepaths")));
            m.put("track_date1", str(r.get("track_date")).substring(0, Math.min(10, str(r.get("track_date")).length())));
            return m;
        })));
        on(W, "IN0015", q -> {
            Map<String, Object> o = order(q.p("ordercode"));
            if (o == null) return fail("订单不存在");
            if (day(q.p("yjlxsj")) == null) return fail("下次联系日期不正确");
            follow(o, q.p("track_content"), q.p("track_man"), q.p("track_tel"));
            o.put("yjlxsj", q.p("yjlxsj"));
            return ok();
        });
        on(W, "IN0067", q -> {
            Map<String, Object> o = order(q.p("order_code"));
            if (o == null) return fail("订单不存在");
            if (q.p("action").equals("update")) {
                o.put("jdcs", str((long) num(o.get("jdcs")) + 1));
                follow(o, "客户进店", str(o.get("ywy")), str(o.get("ywy_tel"))).put("kind", "进店");
                return ok();
            }
            String who = q.p("checkitem").equals("导购提成") ? "dgy" : q.p("checkitem").equals("设计提成") ? "sjs" : null;
            if (!q.p("action").equals("call") || who == null || q.p("lxfs").isEmpty()) return fail("未知操作");
            o.put(who, q.p("dgy"));
            o.put(who + "_tel", q.p("lxfs"));
            o.put(who + "_date", today());
            return ok();
        });
        on(W, "IN0076", q -> {
            Map<String, Object> o = order(q.p("order_code"));
            if (o == null || q.p("tdr_tel").isEmpty()) return fail("订单或带单人不存在");
            o.put("opr_man", q.p("tdr"));
            o.put("opr_tel", q.p("tdr_tel"));
            o.put("opr_date", today());
            return ok();
        });
        on(W, "IN0016", q -> {
            if (q.p("ywy_tel").isEmpty()) return fail("请选择接收人");
            if (q.p("action").equals("insert")) {
                Map<String, Object> o = order(q.p("order_code"));
                if (o == null) return fail("订单不存在");
                o.put("ywy", q.p("ywy"));
                o.put("ywy_tel", q.p("ywy_tel"));
                return ok();
            }
            if (!q.p("action").equals("delete") || q.p("old_ywy_tel").isEmpty()) return fail("未知操作");
            // every record any table keeps under the old owner's phone (orders, payments, clients, partners...) moves over
            for (Map.Entry<String, List<Map<String, Object>>> e : DB.entrySet())
                if (!e.getKey().equals("users")) for (Map<String, Object> r : e.getValue())
                    if (is(r, "ywy_tel", q.p("old_ywy_tel"))) {
                        r.put("ywy_tel", q.p("ywy_tel"));
                        for (String n : new String[]{"ywy", "ywy_name"}) if (r.containsKey(n)) r.put(n, q.p("ywy"));
                    }
            return ok();
        });
        on(W, "INZ001", q -> {
            String c = q.p("Back_Code");
            if (order(c) == null) return fail("订单不存在");
            List<String> codes = new ArrayList<>(Arrays.asList(c));
            for (Map<String, Object> r : table("repairs")) if (is(r, "order_code", c)) codes.add(str(r.get("track_id")));
            table("orders").removeIf(r -> is(r, "order_code", c));
            for (String t : new String[]{"lines", "order_images", "tasks", "repairs"}) table(t).removeIf(r -> codes.contains(str(r.get("order_code"))));
            for (String t : new String[]{"payments", "follows", "wangong"}) table(t).removeIf(r -> codes.contains(str(r.get("ordercode"))));
            return ok();
        });
        on(U, "IN0043", q -> {
            Map<String, Object> o = order(q.p("order_code"));
            if (o == null || !q.p("action").equals("insert")) return fail("订单不存在");
            o.put("pool", "1");
            o.put("ywy", "");
            o.put("ywy_tel", "");
            return ok();
        });
        on(Q, "JJ0258", q -> rows(list("order_images", r -> is(r, "order_code", q.p("order_code"))
                && (q.p("image_other").equals("1") ? !DONE_TYPES.contains(str(r.get("image_type"))) : q.p("image_type").isEmpty() || is(r, "image_type", q.p("image_type"))),
                byDate("add_time"), r -> urlOf(pick(r, "image_path"), "image_path"))));
        on(U, "UE0021", q -> {
            Map<String, Object> o = order(q.p("ordercode"));
            if (o == null) return fail("订单不存在");
            for (String f : q.files("file")) orderImage(o, q.p("image_type").isEmpty() ? "其他" : q.p("image_type"), f);
            return ok();
        });
        on(W, "IN0023", q -> {
            Map<String, Object> o = order(q.p("order_code"));
            Double amount = money(q.p("order_amount")), col = money(q.p("col_amount").isEmpty() ? "0" : q.p("col_amount"));
            if (o == null) return fail("订单不存在");
            if (amount == null || amount <= 0 || col == null || col < 0) return fail("金额不正确");
            o.put("order_amount", amount);
            o.put("ht_date", today());
            o.put("printhits", 1);
            Map<String, Object> f = follow(o, "签订合同 ￥" + str(amount), q.p("track_man"), q.p("track_tel"));
            f.put("kind", "合同");
            deal(o);
            if (col > 0) pay(o, col, "定金", q.p("track_man"), q.p("track_tel"));
            return back(f.get("track_id"));
        });
        on(U, "UE0010", q -> attach(find("follows", "track_id", q.p("track_id")), "image_paths", "max_imagepaths", q.files("file")));
        on(W, "IN0052", q -> {
            Map<String, Object> o = order(q.p("order_code"));
            Double d = money(q.p("discount"));
            if (o == null || d == null || d <= 0) return fail("折扣不正确");
            o.put("discount", d);
            for (Map<String, Object> l : table("lines")) if (is(l, "order_code", q.p("order_code"))) l.put("product_price", round(num(l.get("type_sales")) * d / 10));
            return ok();
        });
        on(Q, "JJ0145", q -> rows(list("lines", r -> is(r, "order_code", q.p("order_code")), null, r -> line(r))));
        on(Q, "JJ0240", q -> {
            Map<String, Object> o = order(q.p("order_code"));
            List<Map<String, Object>> ls = list("lines", r -> is(r, "order_code", q.p("order_code")), null, r -> line(r));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("discount", o == null || num(o.get("discount")) == 0 ? 10.0 : num(o.get("discount")));
            m.put("sales_amount", sum(ls, "sales_amount"));
            m.put("product_amount", sum(ls, "product_amount"));
            m.put("product_num", (long) sum(ls, "product_num"));
            m.put("az_mj", "");
            return rows(Arrays.asList(m));
        });
        on(W, "IN0048", q -> {
            if (q.p("action").equals("delete"))
                return table("lines").removeIf(r -> is(r, "id", q.p("id")) && order(str(r.get("order_code"))) != null) ? ok() : fail("物料不存在");
            Map<String, Object> o = order(q.p("order_code"));
            Long n = count(q.p("product_num"));
            Double price = money(q.p("product_price")), sales = money(q.p("type_sales"));
            if (o == null || n == null || price == null || sales == null) return fail("订单不存在或数量不正确");
            Map<String, Object> l = paramRow(q, "order_code", "product_id", "product_code", "product_name", "product_size", "product_untl", "product_image");
            addLine(l, n, price, sales);
            return ok();
        });
        on(W, "IN0049", "update", q -> { // action=call (register) is ShopHandlers'
            Map<String, Object> l = find("lines", "id", q.p("id"));
            Long n = count(q.p("product_num"));
            Double price = money(q.p("product_price"));
            if (l == null || n == null || price == null || price < 0) return fail("物料不存在或数量、价格不正确");
            l.put("product_num", n);
            l.put("product_price", price);
            l.put("back_memo", q.p("back_memo"));
            return ok();
        });

        // ---- payments ----
        on(W, "IN0007", q -> {
            Map<String, Object> o = order(q.p("ordercode"));
            Double a = money(q.p("col_amount").replace(" ", ""));
            if (o == null) return fail("订单不存在");
            if (a == null || a == 0) return fail("金额不正确");
            pay(o, a, q.p("col_memo"), q.p("col_man"), q.p("ywy_tel"));
            if (a > 0) deal(o);
            return ok();
        });
        on(Q, "JJ0037", q -> rows(list("payments", r -> is(r, "ordercode", q.p("ordercode")), byDate("col_date"), r -> pick(r, PAY))));
        on(Q, "JJ0243", q -> rows(verifyRows(q, "未入账")));
        on(Q, "JJ0244", q -> rows(verifyRows(q, "已入账")));
        on(Q, "JJ0251", q -> {
            List<Map<String, Object>> no = verifyRows(q, "未入账"), yes = verifyRows(q, "已入账");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("wrzbs", str(no.size()));
            m.put("wrzje", sum(no, "col_amount"));
            m.put("yrzbs", str(yes.size()));
            m.put("yrzje", sum(yes, "col_amount"));
            return rows(Arrays.asList(m));
        });
        on(W, "IN0010", q -> {
            Map<String, Object> p = find("payments", "col_id", q.p("col_id"));
            if (p == null || !is(p, "agent_code", q.p("agent_code")) || !is(p, "col_sts", "未入账")) return fail("该笔款项不存在或已确认");
            double total = 0;
            Map<String, Object> split = new LinkedHashMap<>();
            for (String k : new String[]{"cash", "weixin", "alipay", "s_card", "trans", "s_other"}) {
                Double v = money(q.p(k).trim().isEmpty() ? "0" : q.p(k));
                if (v == null || v < 0) return fail("金额不正确");
                split.put(k, str(v));
                total += v;
            }
            if (Math.abs(total - Math.abs(num(p.get("col_amount")))) > 0.005) return fail("各方式金额之和与款项金额不符");
            if (!q.p("opr_type").equals(num(p.get("col_amount")) < 0 ? "退" : "收")) return fail("收退类型不符");
            p.putAll(split);
            p.put("col_sts", "已入账");
            p.put("opr_type", q.p("opr_type"));
            p.put("qr_date", now());
            return ok();
        });
        on(Q, "JJ0108", q -> {
            List<String> shops = codes(q.p("agent_code").isEmpty() ? q.p("qxck") : q.p("agent_code"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : list("orders", r -> shops.contains(str(r.get("agent_code"))) && (q.p("ywy_tel").isEmpty() || is(r, "ywy_tel", q.p("ywy_tel")))
                    && has(q.p("content"), r, "arr_man", "arr_tel", "arr_address", "ywy"), null, r -> r)) {
                List<Map<String, Object>> in = list("payments", p -> is(p, "ordercode", str(o.get("order_code"))) && between(p.get("col_date"), q.p("date1"), q.p("date2")), byDate("col_date"), p -> p);
                if (in.isEmpty()) continue;
                Map<String, Object> m = moneyRow(o);
                m.put("ys_amount", sum(in, "col_amount"));
                m.put("col_date", str(in.get(0).get("col_date")));
                m.put("col_memo", str(in.get(0).get("col_memo")));
                all.add(m);
            }
            all.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("col_date"))).reversed());
            Map<String, Object> m = rows(all);
            List<Map<String, Object>> owing = all.stream().filter(r -> num(r.get("qk_amount")) > 0).collect(Collectors.toList());
            m.put("totals", totals("total_num", str(all.size()), "total_amount", sum(all, "ys_amount"), "qk_bs", str(owing.size()), "qk_amount", sum(owing, "qk_amount")));
            return m;
        });
        on(Q, "JJ0100", q -> {
            List<Map<String, Object>> all = list("orders", r -> inList(q.p("qx_mob_dp"), r.get("agent_code")) && (q.p("agent_tel").isEmpty() || is(r, "ywy_tel", q.p("agent_tel")))
                    && has(q.p("content"), r, "arr_man", "arr_tel", "arr_address", "ywy"), byDate("order_date"), r -> moneyRow(r));
            all.removeIf(r -> num(r.get("qk_amount")) <= 0);
            Map<String, Object> m = rows(all);
            m.put("totals", totals("qk_bs", str(all.size()), "qk_amount", sum(all, "qk_amount"), "total_num", str(all.size()), "total_amount", sum(all, "col_amount")));
            return m;
        });

        // ---- dispatch and workers' jobs ----
        on(Q, "JJ0070", q -> rows(list("users", r -> inList(q.p("agent_code"), r.get("agent_code")) && !is(r, "sts", "1"), null, r -> {
            Map<String, Object> m = pick(phoneRow(r), CELIANG);
            m.put("total_clnum", str(list("tasks", t -> is(t, "srv_mantel", str(r.get("lxfs"))) && day(t.get("srv_yjdate")) != null
                    && day(t.get("srv_yjdate")).equals(day(q.p("yjcl_date"))), null, t -> t).size()));
            return m;
        })));
        on(W, "IN0043", q -> {
            String type = q.p("srv_type");
            Map<String, Object> o = order(q.p("order_code")), rp = find("repairs", "track_id", q.p("order_code"));
            if (!q.p("action").equals("call") || (type.equals("维修") ? rp == null : o == null || !Arrays.asList("测量", "安装").contains(type))) return fail("订单不存在或服务类型不正确");
            if (user(q.p("az_tel")).isEmpty() || day(q.p("az_date")) == null) return fail("请选择师傅和日期");
            table("tasks").removeIf(t -> is(t, "order_code", q.p("order_code")) && is(t, "srv_type", type) && !is(t, "srv_sts", "2"));
            Map<String, Object> t = paramRow(q, "order_code", "srv_type", "zp_man", "zp_tel");
            t.put("id", nextId("tasks", "id"));
            t.put("srv_man", q.p("az_man"));
            t.put("srv_mantel", q.p("az_tel"));
            t.put("srv_yjdate", q.p("az_date"));
            t.put("srv_yjsj", q.p("az_time"));
            t.put("srv_yjrq", (q.p("az_date") + " " + q.p("az_time")).trim());
            t.put("srv_memo", q.p("zp_memo"));
            t.put("srv_sts", "0");
            t.put("add_time", now());
            table("tasks").add(t);
            String p = type.equals("测量") ? "cl" : "az";
            if (rp != null) {
                rp.put("srv_man", q.p("az_man"));
                rp.put("srv_tel", q.p("az_tel"));
                rp.put("srv_yjdate", q.p("az_date"));
                rp.put("srv_sts", "已派单");
            } else {
                o.put(p + "_man", q.p("az_man"));
                o.put(p + "_tel", q.p("az_tel"));
                o.put(p + "_date", q.p("az_date"));
            }
            return ok();
        });
        for (String[] s : new String[][]{{"MJP157", "0"}, {"MJP158", "1"}, {"MJP159", "2"}})
            on(Q, s[0], q -> rows(list("tasks", t -> is(t, "srv_mantel", q.p("agent_tel")) && is(t, "srv_sts", q.p("srv_sts").isEmpty() ? s[1] : q.p("srv_sts")), byDate("add_time"), t -> task(t))));
        on(W, "IN0025", q -> {
            Map<String, Object> t = find("tasks", "id", q.p("id"));
            if (t == null || !q.p("action").equals("update") || !is(t, "srv_sts", "0")) return fail("该任务不存在或已接单");
            t.put("srv_sts", "1");
            Map<String, Object> rp = find("repairs", "track_id", str(t.get("order_code")));
            if (rp != null && is(t, "srv_type", "维修")) rp.put("srv_sts", "维修中");
            return ok();
        });
        for (String[] s : new String[][]{{"IN0026", "测量"}, {"IN0019", "安装"}, {"IN0044", "维修"}})
            on(W, s[0], q -> finish(q, s[1]));
        on(U, "UE0011", q -> finished(q, find("follows", "track_id", q.p("track_id")), "测量图"));
        on(U, "UE0008", q -> finished(q, find("follows", "track_id", q.p("track_id")), "安装图"));
        on(U, "UE0016", q -> {
            Map<String, Object> rp = find("repairs", "track_id", q.p("srv_id"));
            if (rp == null) return fail("维修单不存在");
            attach(rp, "result_image_paths", "result_max_imagepaths", q.files("file"));
            return finished(q, null, null);
        });
        on(Q, "JJ0134", q -> rows(list("wangong", r -> is(r, "ordercode", q.p("ordercode")), null, r -> urlOf(pick(r, WANGONG), "image_path", "image_shortpath", "min_path"))));

        // ---- repairs ----
        on(Q, "JJ0130", q -> {
            List<Map<String, Object>> all = list("orders", r -> is(r, "agent_code", q.p("agent_code")) && is(r, "dh_sts", "已安装") && between(r.get("az_sjdate"), q.p("az_date1"), q.p("az_date2"))
                    && (q.p("ywy").isEmpty() || is(r, "ywy_tel", q.p("ywy")) || is(r, "ywy", q.p("ywy")))
                    && has(q.p("content"), r, "arr_man", "arr_tel", "arr_address", "order_code"), byDate("az_sjdate"), r -> pick(view(r), SHOUHOU));
            Map<String, Object> m = page(all, q);
            m.put("totals", totals("total_num", str(all.size())));
            return m;
        });
        on(Q, "JJ0292", q -> {
            List<Map<String, Object>> all = list("repairs", r -> is(r, "agent_code", q.p("agent_code")) && between(r.get("track_date"), q.p("track_date1"), q.p("track_date2")), byDate("track_date"), r -> repairRow(r));
            all.removeIf(r -> !(q.p("ywy_tel").isEmpty() || is(r, "ywy_tel", q.p("ywy_tel")) || is(r, "track_tel", q.p("ywy_tel")))
                    || !has(q.p("content"), r, "arr_man", "arr_tel", "arr_address", "srv_memo"));
            Map<String, Object> m = page(all, q);
            for (Object r : (List<?>) m.get("rows")) ((Map<?, ?>) r).remove("track_tel");
            m.put("totals", totals("total_num", str(all.size())));
            return m;
        });
        on(W, "IN0042", q -> {
            Map<String, Object> o = order(q.p("ordercode"));
            if (o == null) return fail("订单不存在");
            if (q.p("track_content").trim().isEmpty()) return fail("请填写报修内容");
            Map<String, Object> r = paramRow(q, "track_content", "track_man", "track_tel", "custname", "cust_tel", "isrepair");
            r.put("track_id", code("repairs", "track_id", "BX"));
            r.put("order_code", o.get("order_code"));
            r.put("agent_code", o.get("agent_code"));
            r.put("srv_memo", q.p("track_content"));
            r.put("track_date", now());
            r.put("srv_sts", "未安排");
            table("repairs").add(r);
            return back(r.get("track_id"));
        });
        on(U, "UE0025", q -> attach(find("repairs", "track_id", q.p("track_id")), "image_paths", "max_imagepaths", q.files("file")));
        on(Q, "JJ0293", q -> rows(list("repairs", r -> is(r, "track_id", q.p("track_id")), null, r -> {
            Map<String, Object> m = urlOf(pick(r, REPAIR), "max_imagepaths", "result_max_imagepaths");
            m.put("srv_id", r.get("track_id"));
            m.put("dh_sts", str(orderOf(str(r.get("track_id"))) == null ? "" : orderOf(str(r.get("track_id"))).get("dh_sts")));
            m.put("track_date1", dateOnly(r.get("track_date")));
            m.put("agree_num", "0");
            return m;
        })));
        on(Q, "JJ0294", q -> rows(list("lines", r -> is(r, "order_code", q.p("track_id")), null, r -> line(r))));
        on(W, "IN0072", q -> {
            String id = q.p("srv_id").isEmpty() ? q.p("order_code") : q.p("srv_id");
            Map<String, Object> rp = find("repairs", "track_id", id), p = find("products", "id", q.p("id"));
            Long n = count(q.p("product_num"));
            if (!q.p("action").equals("insert") || rp == null || p == null || n == null) return fail("维修单、产品不存在或数量不正确");
            Map<String, Object> l = pick(p, "product_id", "product_code", "product_name", "product_size", "product_untl", "product_image");
            l.put("order_code", id);
            l.put("order_memo", q.p("order_memo"));
            addLine(l, n, num(p.get("product_price")), num(p.get("type_sales")));
            return ok();
        });
    }

    // ---- orders ----

    static Map<String, Object> createOrder(Req q, boolean installed) {
        Double djje = money(q.p("djje").isEmpty() ? "0" : q.p("djje")), amount = money(q.p("order_amount").isEmpty() ? "0" : q.p("order_amount"));
        if (q.p("agent_code").isEmpty() || q.p("arr_man").trim().isEmpty() || q.p("arr_tel").trim().isEmpty()) return fail("请填写客户姓名和电话");
        if (djje == null || amount == null || djje < 0 || amount < 0) return fail("金额不正确");
        if (installed && (day(q.p("yqazsj")) == null || day(q.p("order_date")) == null)) return fail("请选择成交和安装日期");
        Map<String, Object> o = paramRow(q, "agent_code", "agent_name", "arr_address", "arr_address_city", "arr_address_detail", "arr_man", "arr_tel", "demo", "fph",
                "order_date", "yqazsj", "groom_memo", "housearea", "housetype", "lat", "lon", "order_src", "ywy_tel", "xfjb", "zxjd");
        o.put("order_code", code("orders", "order_code", "DD"));
        o.put("arr_tel", q.p("arr_tel").trim());
        o.put("ywy", q.p("username"));
        o.put("sex", q.p("xb"));
        o.put("cust_name", q.p("agent_name"));
        o.put("opr_tel", q.p("ddy_tel"));
        o.put("opr_man", str(person(q.p("ddy_tel")).get("yhxm")));
        o.put("djje", djje);
        o.put("order_amount", amount);
        o.put("groom_date", now());
        o.put("stage", q.p("order_date").isEmpty() ? "报备" : "成交");
        o.put("dh_sts", installed ? "已安装" : "未处理");
        if (installed) o.put("az_sjdate", q.p("yqazsj"));
        if (amount > 0 && !q.p("order_date").isEmpty()) o.put("ht_date", q.p("order_date"));
        table("orders").add(o);
        if (djje > 0) pay(o, djje, "定金", q.p("username"), q.p("ywy_tel"));
        return ok();
    }

    static Map<String, Object> editOrder(Req q) {
        Map<String, Object> o = order(q.p("order_code"));
        Double amount = money(q.p("order_amount").isEmpty() ? "0" : q.p("order_amount")), pre = money(q.p("pre_order_amount").isEmpty() ? "0" : q.p("pre_order_amount"));
        if (o == null) return fail("订单不存在");
        if (q.p("arr_man").trim().isEmpty() || amount == null || pre == null || amount < 0) return fail("请填写客户姓名和正确的金额");
        for (String n : new String[]{"arr_address_detail", "arr_man", "arr_tel", "demo", "fph", "arr_address", "groom_memo", "housearea", "housetype", "order_date", "order_src", "xfjb", "yqazsj", "zxjd"})
            o.put(n, q.p(n));
        if (num(q.p("lat")) != 0 || num(q.p("lon")) != 0) {
            o.put("lat", q.p("lat"));
            o.put("lon", q.p("lon"));
        }
        o.put("sex", q.p("xb"));
        o.put("order_amount", amount);
        o.put("pre_order_amount", pre);
        return ok();
    }

    static Map<String, Object> deliveryNotice(Map<String, Object> o) {
        if (o == null) return fail("订单不存在");
        if (!is(o, "dh_sts", "未处理")) return fail("订单已通知送货");
        if (!lines(str(o.get("order_code"))).isEmpty() && ((int) num(o.get("printhits")) < 1 || num(o.get("order_amount")) == 0)) return fail("合同未打印或未签合同");
        o.put("dh_sts", "待送货");
        o.put("tzshrq", today());
        return ok();
    }

    static Map<String, Object> quickReport(Req q) {
        String tel = q.p("arr_tel").trim();
        if (q.p("agent_code").isEmpty() || q.p("arr_man").trim().isEmpty() || !tel.matches("\\d{11}")) return fail("请填写客户姓名和11位电话");
        for (Map<String, Object> r : table("orders")) if (is(r, "agent_code", q.p("agent_code")) && is(r, "arr_tel", tel)) return fail(held(r));
        Map<String, Object> o = paramRow(q, "agent_code", "cust_name", "arr_man", "ywy", "ywy_tel", "opr_tel");
        o.put("order_code", code("orders", "order_code", "DD"));
        o.put("arr_tel", tel);
        o.put("agent_name", str(find("shops", "agent_code", q.p("agent_code")) == null ? q.p("cust_name") : find("shops", "agent_code", q.p("agent_code")).get("agent_name")));
        o.put("opr_man", str(person(q.p("opr_tel")).get("yhxm")));
        o.put("groom_date", now());
        o.put("stage", "报备");
        o.put("dh_sts", "未处理");
        o.put("djje", 0.0);
        o.put("order_amount", 0.0);
        table("orders").add(o);
        return ok();
    }

    /** Why a customer phone is already taken: who reported it and when. */
    static String held(Map<String, Object> r) {
        return "该客户(" + str(r.get("arr_tel")) + ")已由" + str(r.get("ywy")) + "于" + dateOnly(r.get("groom_date")) + "报备" + (is(r, "stage", "成交") ? ",已成交" : "") + ",不能重复报备";
    }

    /** A lead that receives money or a contract becomes a deal dated today. */
    static void deal(Map<String, Object> o) {
        if (!is(o, "stage", "报备")) return;
        o.put("stage", "成交");
        if (str(o.get("order_date")).isEmpty()) o.put("order_date", today());
    }

    static Map<String, Object> pay(Map<String, Object> o, double amount, String memo, String man, String tel) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("col_id", nextId("payments", "col_id"));
        p.put("ordercode", o.get("order_code"));
        p.put("agent_code", o.get("agent_code"));
        p.put("col_amount", amount);
        p.put("col_memo", memo);
        p.put("col_man", man);
        p.put("ywy_tel", tel);
        p.put("col_date", now());
        p.put("col_sts", "未入账");
        table("payments").add(p);
        return p;
    }

    static Map<String, Object> follow(Map<String, Object> o, String content, String man, String tel) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("track_id", nextId("follows", "track_id"));
        f.put("ordercode", o.get("order_code"));
        f.put("track_content", content);
        f.put("track_man", man);
        f.put("track_tel", tel);
        f.put("track_date", now());
        f.put("image_paths", "");
        f.put("max_imagepaths", "");
        f.put("agree_num", "0");
        table("follows").add(f);
        return f;
    }

    static void orderImage(Map<String, Object> o, String type, String url) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("id", nextId("order_images", "id"));
        i.put("order_code", o.get("order_code"));
        i.put("image_type", type);
        i.put("image_path", url);
        i.put("add_time", now());
        table("order_images").add(i);
    }

    /** Appends uploaded files to a record's "|"-joined id and URL lists. */
    static Map<String, Object> attach(Map<String, Object> r, String ids, String urls, List<String> files) {
        if (r == null) return fail("记录不存在");
        for (String f : files) {
            String name = f.substring(f.lastIndexOf('/') + 1);
            r.put(ids, str(r.get(ids)).isEmpty() ? name : r.get(ids) + "|" + name);
            r.put(urls, str(r.get(urls)).isEmpty() ? f : r.get(urls) + "|" + f);
        }
        return ok();
    }

    /** An order with every derived figure the screens read: sums, counts, days, avatars, image paths. */
    static Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        String c = str(o.get("order_code"));
        double paid = sum(list("payments", p -> is(p, "ordercode", c), null, p -> p), "col_amount");
        v.put("total_colamount", paid);
        v.put("fk_amount1", str(paid));
        v.put("order_amount", num(o.get("order_amount")));
        v.put("ht_amount", str(num(o.get("order_amount"))));
        v.put("djje", num(o.get("djje")));
        v.put("bound", num(o.get("bound")));
        v.put("printhits", (int) num(o.get("printhits")));
        v.put("jdcs", str((long) num(o.get("jdcs"))));
        v.put("spsl", str((long) sum(lines(c), "product_num")));
        List<Map<String, Object>> rs = list("repairs", r -> is(r, "order_code", c), byDate("track_date"), r -> r);
        v.put("track_num", str(rs.size()));
        v.put("srv_sts", rs.isEmpty() ? "" : str(rs.get(0).get("srv_sts")));
        Long jl = days(o.get("yqazsj")), gj = days(o.get("yjlxsj"));
        v.put("jl_day", is(o, "dh_sts", "已安装") ? "已安装" : jl == null ? "" : str(jl));
        v.put("day_gj", gj == null ? "" : str(gj));
        v.put("order_sts", str(o.get("stage")));
        v.put("wx_headimage", url(user(str(o.get("ywy_tel"))).get("wx_headimage")));
        for (String p : new String[]{"ywy", "opr", "dgy", "sjs", "az", "shy"}) v.put(p + "_headimage", url(user(str(o.get(p + "_tel"))).get("wx_headimage")));
        if (str(v.get("cust_name")).isEmpty()) v.put("cust_name", str(o.get("agent_name")));
        StringBuilder imgs = new StringBuilder();
        for (Map<String, Object> i : list("order_images", i -> is(i, "order_code", c), null, i -> i))
            imgs.append(imgs.length() == 0 ? "" : "|").append(url(i.get("image_path")).replace(base() + "/", ""));
        v.put("short_image_path", imgs.length() == 0 ? "files/order.png" : imgs.toString());
        return v;
    }

    static Map<String, Object> intAmount(Map<String, Object> m) {
        m.put("order_amount", Math.round(num(m.get("order_amount"))));
        return m;
    }

    /** One order as JJ0108/JJ0100 show it: contract, received to date, still owed. */
    static Map<String, Object> moneyRow(Map<String, Object> o) {
        Map<String, Object> v = view(o), m = pick(v, SHOUKUAN);
        List<Map<String, Object>> ps = list("payments", p -> is(p, "ordercode", str(o.get("order_code"))), byDate("col_date"), p -> p);
        m.put("order_amount", num(o.get("order_amount")));
        m.put("col_amount", v.get("total_colamount"));
        m.put("ys_amount", v.get("total_colamount"));
        m.put("qk_amount", round(Math.max(0, num(o.get("order_amount")) - num(v.get("total_colamount")))));
        m.put("col_date", ps.isEmpty() ? "" : str(ps.get(0).get("col_date")));
        m.put("col_memo", ps.isEmpty() ? "" : str(ps.get(0).get("col_memo")));
        return m;
    }

    static List<Map<String, Object>> verifyRows(Req q, String sts) {
        List<Map<String, Object>> l = list("payments", p -> inList(q.p("qx_mob_dp"), p.get("agent_code")) && is(p, "col_sts", sts), byDate("col_date"), p -> {
            Map<String, Object> o = order(str(p.get("ordercode"))), m = new LinkedHashMap<>(p);
            if (o != null) for (String k : new String[]{"arr_man", "arr_tel", "arr_address", "arr_address_detail", "ywy"}) m.put(k, o.get(k));
            m.put("order_code", p.get("ordercode"));
            m.put("col_amount", num(p.get("col_amount")));
            for (String k : new String[]{"cash", "weixin", "alipay", "s_card", "trans", "s_other"}) if (str(m.get(k)).isEmpty()) m.put(k, "0");
            return m;
        });
        l.removeIf(m -> !has(q.p("content"), m, "arr_man", "arr_tel", "arr_address", "arr_address_detail", "ywy"));
        return l.stream().map(m -> pick(m, VERIFY)).collect(Collectors.toList());
    }

    // ---- tasks and repairs ----

    /** The order a task, repair or completion belongs to: an order code, or a repair's track_id standing for its order. */
    static Map<String, Object> orderOf(String code) {
        Map<String, Object> o = order(code), rp = find("repairs", "track_id", code);
        return o != null ? o : rp == null ? null : order(str(rp.get("order_code")));
    }

    static Map<String, Object> task(Map<String, Object> t) {
        Map<String, Object> m = pick(t, TASK), o = orderOf(str(t.get("order_code")));
        if (o != null) for (String k : new String[]{"arr_man", "arr_tel", "arr_address"}) m.put(k, str(o.get(k)) + (k.equals("arr_address") ? str(o.get("arr_address_detail")) : ""));
        return m;
    }

    /** IN0026/IN0019/IN0044: the worker's accepted job of that type on the order is done; a log entry records it. */
    static Map<String, Object> finish(Req q, String type) {
        Map<String, Object> t = null;
        for (Map<String, Object> r : table("tasks"))
            if (is(r, "order_code", q.p("ordercode")) && is(r, "srv_mantel", q.p("track_tel")) && is(r, "srv_type", type) && is(r, "srv_sts", "1")) t = r;
        Map<String, Object> o = orderOf(q.p("ordercode"));
        if (t == null || o == null) return fail("没有待完成的" + type + "任务");
        t.put("srv_sts", "2");
        t.put("srv_sjdate", today());
        t.put("srv_result", q.p("srv_result"));
        Map<String, Object> f = follow(o, type + "完工：" + q.p("srv_result"), q.p("track_man"), q.p("track_tel"));
        f.put("kind", type);
        if (type.equals("测量")) o.put("cl_sjdate", today());
        if (type.equals("安装")) {
            o.put("az_sjdate", today());
            o.put("dh_sts", "已安装");
        }
        if (!type.equals("维修")) return back(f.get("track_id"));
        Map<String, Object> rp = find("repairs", "track_id", q.p("ordercode"));
        rp.put("srv_sts", "已完工");
        rp.put("srv_result", q.p("srv_result"));
        rp.put("srv_sjdate", today());
        return back(rp.get("track_id"));
    }

    /** Completion photos: kept for JJ0134 under the job's order code, on the log entry, and as order pictures of their kind. */
    static Map<String, Object> finished(Req q, Map<String, Object> log, String imageType) {
        Map<String, Object> o = orderOf(q.p("order_code"));
        if (o == null || (imageType != null && log == null)) return fail("记录不存在");
        if (log != null) attach(log, "image_paths", "max_imagepaths", q.files("file"));
        for (String f : q.files("file")) {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("image_path", f);
            w.put("ordercode", q.p("order_code"));
            w.put("image_name", f.substring(f.lastIndexOf('/') + 1));
            w.put("image_shortpath", f);
            w.put("min_path", f);
            table("wangong").add(w);
            if (imageType != null) orderImage(o, imageType, f);
        }
        return ok();
    }

    static Map<String, Object> repairRow(Map<String, Object> r) {
        Map<String, Object> o = order(str(r.get("order_code"))), m = new LinkedHashMap<>(r);
        if (o != null) for (String k : new String[]{"arr_man", "sex", "arr_tel", "arr_address", "ywy", "ywy_tel", "dh_sts"}) m.put(k, o.get(k));
        m.put("az_date", o == null ? "" : str(o.get("az_sjdate")).isEmpty() ? str(o.get("order_date")) : o.get("az_sjdate"));
        m.put("wx_headimage", url(user(str(r.get("track_tel"))).get("wx_headimage")));
        m.put("fwxs", "维修");
        Map<String, Object> p = pick(m, WEIXIU);
        p.put("track_tel", str(r.get("track_tel")));
        return p;
    }

    // ---- catalogue and lines ----

    static Map<String, Object> product(Map<String, Object> r) {
        Map<String, Object> m = pick(r, KUCUN);
        m.put("product_num", (long) num(r.get("product_num")));
        m.put("product_price", num(r.get("product_price")));
        m.put("type_sales", num(r.get("type_sales")));
        m.put("product_image", url(r.get("product_image")));
        return m;
    }

    static void addLine(Map<String, Object> l, long n, double price, double sales) {
        l.put("id", nextId("lines", "id"));
        l.put("product_num", n);
        l.put("product_price", price);
        l.put("type_sales", sales);
        table("lines").add(l);
    }

    static List<Map<String, Object>> lines(String code) {
        return list("lines", r -> is(r, "order_code", code), null, r -> line(r));
    }

    static Map<String, Object> line(Map<String, Object> r) {
        Map<String, Object> m = pick(r, LINE);
        long n = (long) num(r.get("product_num"));
        m.put("product_num", n);
        m.put("product_price", num(r.get("product_price")));
        m.put("type_sales", num(r.get("type_sales")));
        m.put("product_amount", round(n * num(r.get("product_price"))));
        m.put("sales_amount", round(n * num(r.get("type_sales"))));
        m.put("product_image", url(r.get("product_image")));
        return m;
    }

    // ---- users ----

    static Map<String, Object> phoneRow(Map<String, Object> u) {
        Map<String, Object> m = pick(u, PHONE), s = find("shops", "agent_code", str(u.get("agent_code")));
        m.put("wx_headimage", url(u.get("wx_headimage")));
        if (str(m.get("dzjc")).isEmpty() && s != null) m.put("dzjc", str(s.get("agent_name")));
        return m;
    }

    /** A staff member or, failing that, a referral partner. */
    static Map<String, Object> person(String phone) {
        Map<String, Object> u = user(phone), p = phone.isEmpty() ? null : find("partners", "lxfs", phone);
        return u.isEmpty() && p != null ? p : u;
    }

    static Map<String, Object> user(String phone) {
        Map<String, Object> u = phone.isEmpty() ? null : find("users", "lxfs", phone);
        return u == null ? new LinkedHashMap<>() : u;
    }

    // ---- small helpers ----

    static String[] keyList(String keys) {
        return keys.split(" ");
    }

    /** The given params as a new row. */
    static Map<String, Object> paramRow(Req q, String... keys) {
        return pick(new LinkedHashMap<String, Object>(q.params), keys);
    }

    static Map<String, Object> order(String code) {
        return code.isEmpty() ? null : find("orders", "order_code", code);
    }

    /** Not moved to the public pool. */
    static boolean open(Map<String, Object> o) {
        return !is(o, "pool", "1");
    }

    static Map<String, Object> set(Map<String, Object> r, String key, String value) {
        if (r == null) return fail("记录不存在");
        r.put(key, value);
        return ok();
    }

    static Map<String, Object> back(Object code) {
        Map<String, Object> m = ok();
        m.put("back_code", str(code));
        m.put("msg", "");
        return m;
    }

    /** Rows of a table that pass the test, sorted (null = stored order), each mapped to what the reply shows. */
    static List<Map<String, Object>> list(String t, Predicate<Map<String, Object>> p, Comparator<Map<String, Object>> order, Function<Map<String, Object>, Map<String, Object>> f) {
        List<Map<String, Object>> l = table(t).stream().filter(p).collect(Collectors.toList());
        if (order != null) l.sort(order);
        return l.stream().map(f).collect(Collectors.toList());
    }

    /** Newest first by a date-time field, then by insertion (later first). */
    static Comparator<Map<String, Object>> byDate(String key) {
        return (a, b) -> {
            int c = str(b.get(key)).compareTo(str(a.get(key)));
            return c != 0 ? c : Integer.compare(indexIn(b), indexIn(a));
        };
    }

    static int indexIn(Map<String, Object> r) {
        for (List<Map<String, Object>> l : DB.values()) {
            int i = l.indexOf(r);
            if (i >= 0) return i;
        }
        return 0;
    }

    static boolean is(Map<String, Object> r, String key, String value) {
        return str(r.get(key)).equals(value);
    }

    /** Keyword test: empty matches all, else a substring of one of the fields. */
    static boolean has(String word, Map<String, Object> r, String... keys) {
        if (word.trim().isEmpty()) return true;
        for (String k : keys) if (str(r.get(k)).contains(word.trim())) return true;
        return false;
    }

    /** Codes of a scope list as the app sends them: "S0001", "'S0001','S0002'" or "''a'',''b''". */
    static List<String> codes(String s) {
        List<String> l = new ArrayList<>();
        for (String c : s.replace("'", "").replace("\"", "").split(",")) if (!c.trim().isEmpty()) l.add(c.trim());
        return l;
    }

    static boolean inList(String list, Object value) {
        return codes(list).contains(str(value));
    }

    /** Staff phones named in a qxdj scope token; none means the token sets no staff limit. */
    static List<String> phones(String qxdj) {
        return codes(qxdj).stream().filter(c -> c.matches("\\d{5,}")).collect(Collectors.toList());
    }

    static boolean scope(Map<String, Object> o, String qxdj) {
        List<String> l = phones(qxdj);
        return l.isEmpty() || l.contains(str(o.get("ywy_tel")));
    }

    static String dateOnly(Object v) {
        String s = str(v).trim();
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    static LocalDate day(Object v) {
        try {
            return LocalDate.parse(dateOnly(v));
        } catch (Exception e) {
            return null;
        }
    }

    /** Days from today to the date, or null when there is none. */
    static Long days(Object v) {
        LocalDate d = day(v);
        return d == null ? null : java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), d);
    }

    /** Whether the date lies within [from, to]; an empty bound is open, an empty date only passes open bounds. */
    static boolean between(Object date, String from, String to) {
        String d = dateOnly(date);
        return (from.trim().isEmpty() || d.compareTo(dateOnly(from)) >= 0) && (to.trim().isEmpty() || (!d.isEmpty() && d.compareTo(dateOnly(to)) <= 0));
    }

    static Double money(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A positive whole quantity, or null. */
    static Long count(String s) {
        Double d = money(s);
        return d == null || d <= 0 || d != Math.rint(d) ? null : d.longValue();
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static double sum(List<Map<String, Object>> l, String key) {
        double s = 0;
        for (Map<String, Object> r : l) s += num(r.get(key));
        return round(s);
    }

    /** The one-row "totals" list: key, value, key, value... */
    static List<Map<String, Object>> totals(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return new ArrayList<>(Arrays.asList(m));
    }

    /** Stored file paths ("|"-joined) as absolute URLs of this server. */
    static String url(Object v) {
        return Arrays.stream(str(v).split("\\|", -1)).map(s -> s.startsWith("/") ? base() + s : s).collect(Collectors.joining("|"));
    }

    static Map<String, Object> urlOf(Map<String, Object> r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        for (String k : keys) m.put(k, url(r.get(k)));
        return m;
    }

    /** A new code for the table: prefix and one more than the highest number behind the prefix. */
    static String code(String t, String key, String prefix) {
        long max = 1000;
        for (Map<String, Object> r : table(t)) max = Math.max(max, (long) num(str(r.get(key)).replaceAll("\\D", "")));
        return prefix + (max + 1);
    }
}
