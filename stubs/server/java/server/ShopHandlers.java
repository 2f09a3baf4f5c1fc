/* Stand-in backend: handlers of the calls listed in the server contract for accounts, shops, menus, staff, home and posts. */
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StubServer.*;

/**
 * Registers request handlers, keyed by path and operation code, that read and change shared tables
 * through find, filter, table and add, and answer with rows, ok or fail results. Login builds a
 * session map from a user row and its shop. The helpers near the end turn rows into string copies
 * with absolute media URLs.
 */
class ShopHandlers {
    static final String Q = "/mob/query", W = "/mob/work", U = "/work";

    static void register() {
        // ---- login, pay gate, home ----
        on(W, "LOGON", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("username"));
            if (u == null || q.p("password").isEmpty() || !q.p("password").equals(str(u.get("password")))) return fail("用户名或密码错误");
            return login(u);
        });
        on(Q, "JJV006", q -> {
            Map<String, Object> s = find("shops", "agent_code", q.p("agent_code")), u = find("users", "lxfs", q.p("lxfs"));
            List<Object> rows = new ArrayList<>();
            if (s != null) {
                long d = days(str(s.get("end_date")));
                Map<String, Object> r = stringRow(s, "end_date", "brand_url", "product_url", "dept");
                r.put("brand_chnname", str(s.get("brand_name")));
                r.put("brand_imageurl", abs(s.get("agent_headimage")));
                r.put("prdouct_iamgeurl", "");
                r.put("iscooper", "");
                r.put("seq", "1");
                r.put("yhjb", u == null ? "" : str(u.get("yhjb")));
                r.put("kcc_price", "300");
                r.put("yxq", str(s.get("end_date")));
                r.put("yxts", String.valueOf(d));
                r.put("menu_show", d >= 0 ? "T" : "F");
                rows.add(r);
            }
            return rows(rows);
        });
        on(Q, "JJ0146", q -> rows(urls(filter("banners", "gg_type", q.p("gg_type")), "gg_path")));
        on(Q, "JJ0328", q -> rows(urls(table("videos"), "video_url", "train_name", "img_url", "video_time")));
        on(Q, "JJ0313", q -> {
            List<Map<String, Object>> l = urls(table("music"), "bg_id", "bg_name", "bg_author", "bg_date", "bg_type", "bg_headimage", "bg_url");
            l.sort((a, b) -> str(a.get("bg_type")).compareTo(str(b.get("bg_type"))));
            return rows(l);
        });
        on(Q, "JJ0324", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> o : table("orders"))
                if (q.p("agent_code").equals(str(o.get("agent_code"))) && str(o.get("ht_date")).startsWith(today())) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("tip", str(o.get("ywy")) + " 签单 " + str(o.get("arr_man")) + " " + str(num(o.get("order_amount"))) + "元");
                    l.add(r);
                }
            return rows(l);
        });
        on(Q, "JJ0326", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            List<Map<String, Object>> l = new ArrayList<>();
            if (u == null) return rows(l);
            Set<String> fav = set(u.get("cy_gnid"));
            for (Map<String, Object> r : menuRows(u, "0".equals(q.p("v_days"))))
                if (fav.isEmpty() || fav.contains(str(r.get("gnid")))) l.add(r);
            return rows(l);
        });
        on(Q, "JJ0296", q -> { // MenuAll / SettingMenu: sections are the catalogue's `lb`
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            List<Map<String, Object>> l = new ArrayList<>();
            if (u != null) for (Map<String, Object> r : menuRows(u, false)) {
                r.put("sjmc", str(find("menus", "gnid", str(r.get("gnid"))).get("lb")));
                r.remove("v_days");
                r.remove("isqx");
                l.add(r);
            }
            return rows(l);
        });
        on(Q, "JJ0329", q -> { // the catalogue the granter may hand out
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            List<Map<String, Object>> l = new ArrayList<>();
            if (u != null) for (Map<String, Object> r : menuRows(u, false)) {
                r.remove("v_days");
                r.remove("isqx");
                l.add(r);
            }
            return rows(l);
        });
        on(Q, "JJ0226", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String c : list(q.p("qx_mob_dp"))) {
                Map<String, Object> s = find("shops", "agent_code", c);
                if (s == null) continue;
                Map<String, Object> r = stringRow(s, "agent_code", "agent_name", "adh_agentcode", "product_url", "product_imageurl");
                r.put("brand_name", str(s.get("brand_code")));
                r.put("agent_headimage", abs(s.get("agent_headimage")));
                l.add(r);
            }
            return rows(l);
        });
        on(Q, "JJ0028", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> u : staff(list(q.p("qx_mob_dp")), true)) l.add(phoneRow(u));
            java.text.Collator c = java.text.Collator.getInstance(java.util.Locale.CHINA);
            l.sort((a, b) -> c.compare(str(a.get("yhxm")), str(b.get("yhxm"))));
            return rows(l);
        });
        // ---- posts ----
        on(Q, "JJ0311", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            LocalDate from = null;
            if (!q.p("day").isEmpty()) from = LocalDate.now().minusDays((long) num(q.p("day")));
            if (!q.p("month").isEmpty()) from = LocalDate.now().minusMonths((long) num(q.p("month")));
            for (Map<String, Object> p : table("posts")) {
                if (!q.p("brand_code").equals(str(p.get("brand_code")))) continue;
                if (!q.p("agent_code").isEmpty() && !q.p("agent_code").equals(str(p.get("agent_code")))) continue;
                if (!q.p("agent_code1").isEmpty() && q.p("agent_code1").equals(str(p.get("agent_code")))) continue;
                if (from != null && str(p.get("add_time")).compareTo(from.toString()) < 0) continue;
                if (!same(q, p, "housetype", "style", "pic_position", "pic_mj")) continue;
                if (!q.p("pic_price").isEmpty() && !q.p("pic_price").replace('-', '~').equals(str(p.get("pic_price")).replace('-', '~'))) continue;
                l.add(post(p));
            }
            l.sort((a, b) -> {
                int c = str(b.get("add_time")).compareTo(str(a.get("add_time")));
                return c != 0 ? c : Long.compare((long) num(b.get("pic_id")), (long) num(a.get("pic_id")));
            });
            return page20(l, q);
        });
        on(Q, "JJ0320", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            Map<String, Object> p = find("posts", "pic_id", q.p("pic_id"));
            if (p != null) l.add(post(p));
            return rows(l);
        });
        on(W, "IN0088", q -> {
            Map<String, Object> p = find("posts", "pic_id", q.p("pic_id"));
            if (p == null) return fail("没有该图片");
            if ("delete".equals(q.p("action"))) {
                table("posts").remove(p);
                table("links").removeIf(k -> q.p("pic_id").equals(str(k.get("pic_id"))));
                return ok();
            }
            if (!"update".equals(q.p("action"))) return fail("action");
            for (String k : new String[]{"style", "pic_mj", "pic_position", "housetype", "pic_price", "pic_name"}) p.put(k, q.p(k));
            return ok();
        });

        // ---- accounts ----
        on(W, "DX0001", q -> {
            if (!q.p("hm").matches("1\\d{10}") || !q.p("dxmb").matches("\\d{4,6}")) return fail("手机号或验证码格式错误");
            add("sms", "hm", q.p("hm"), "dxmb", q.p("dxmb"), "send_time", now(), "sts", "未发送");
            return ok();
        });
        on(W, "IN0049", "call", q -> { // register (EnrollPwd) or bind a WeChat account (Register)
            String tel = q.p("lxfs"), open = q.p("v_openid");
            if (!tel.matches("1\\d{10}")) return fail("手机号错误");
            Map<String, Object> u = find("users", "lxfs", tel);
            if (open.isEmpty()) {
                if (u != null) return fail("该手机号已注册");
                if (q.p("PASSWORD1").length() < 6) return fail("密码至少6位");
            }
            if (u == null) u = add("users", "lxfs", tel, "password", q.p("PASSWORD1"), "yhxm", q.p("wx_nick"), "yhjb", "", "agent_code", "",
                    "wx_headimage", "", "wx_nick", "", "wx_openid", "", "sts", "0", "yhh", nextId("users", "yhh"), "qx_mob_cd", "", "qx_mob_sj", "",
                    "qx_mob_dp", "", "cy_gnid", "", "allowdiscount", "10", "basepay", "0", "sex", "", "add_date", today());
            if (!open.isEmpty()) {
                for (Map<String, Object> x : table("users")) if (open.equals(str(x.get("wx_openid")))) x.put("wx_openid", "");
                u.put("wx_openid", open);
                wx(u, q);
            }
            return ok();
        });
        on(W, "LOGONWX", q -> {
            Map<String, Object> u = q.p("v_openid").isEmpty() ? null : find("users", "wx_openid", q.p("v_openid"));
            if (u == null) return result("false");
            wx(u, q);
            return login(u);
        });
        on(W, "IN0006", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            if (u == null) return fail("没有该用户");
            if ("update".equals(q.p("action"))) {
                String pw = q.p("PASSWORD").isEmpty() ? q.p("PASSWORD1") : q.p("PASSWORD");
                if (pw.isEmpty()) return fail("密码不能为空");
                u.put("password", pw);
            } else if ("delete".equals(q.p("action")) && !q.p("yhjb").isEmpty()) u.put("yhjb", q.p("yhjb"));
            else return fail("action");
            return ok();
        });
        on(W, "IN0090", "update", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            if (u == null) return fail("没有该用户");
            u.put("yhxm", q.p("yhxm"));
            return ok();
        });
        on(U, "UE0034", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            if (u == null || q.files("file").isEmpty()) return "";
            u.put("wx_headimage", q.files("file").get(0));
            return rel(q.files("file").get(0));
        });
        // ---- WeChat's sign-in service (stand-in, reached through the setting wx.api): code → openid → nickname, head image ----
        on("/sns/oauth2/access_token", "", q -> {
            Map<String, Object> a = q.p("code").isEmpty() ? null : find("wxaccounts", "code", q.p("code"));
            if (a == null) return wxErr("invalid code");
            Map<String, Object> t = add("wxtokens", "access_token", "at-" + table("wxtokens").size() + "-" + Long.toHexString(System.nanoTime()), "openid", str(a.get("openid")));
            Map<String, Object> m = new LinkedHashMap<>(t);
            // The token is stored without a time, so it stays valid here after the stated 7200
            // seconds have passed. WeChat's answer also carries a refresh_token, which this map
            // lacks.
            m.put("expires_in", 7200);
            m.put("scope", "snsapi_userinfo");
            return m;
        });
        on("/sns/userinfo", "", q -> {
            Map<String, Object> t = find("wxtokens", "access_token", q.p("access_token"));
            // Here a bad or mismatched access token also gets errcode 40029, which WeChat uses for
            // an invalid code.
            if (t == null || !q.p("openid").equals(str(t.get("openid")))) return wxErr("invalid access_token");
            // Only openid, nickname and headimgurl are returned. WeChat's userinfo answer also
            // carries fields such as sex, province, city, country and privilege, and this handler
            // ignores the lang parameter.
            Map<String, Object> m = pick(find("wxaccounts", "openid", q.p("openid")), "openid", "nickname", "headimgurl");
            m.put("headimgurl", abs(m.get("headimgurl")));
            return m;
        });
        // ---- shops and reference data ----
        on(Q, "JJ0175", q -> rows(urls(table("kinds"), "mc")));
        on(Q, "JJ0119", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> b : filter("brands", "brand_type", q.p("brand_type")))
                if (str(b.get("brand_chnname")).contains(q.p("brand_chnname"))) l.add(stringRow(b, "brand_name", "brand_chnname"));
            return rows(l);
        });
        on(Q, "JJ0120", q -> rows(urls(filter("regions", "parentid", q.p("parentid").isEmpty() ? "0" : q.p("parentid")), "id", "areaname")));
        on(W, "IN0033", q -> "call".equals(q.p("action")) ? newShop(q) : kaoqin(q, true));
        on(Q, "JJ0247", q -> kaoqin(q, false));
        on(Q, "JJ0318", q -> {
            Map<String, Object> s = find("shops", "agent_code", q.p("agent_code"));
            List<Object> l = new ArrayList<>();
            if (s != null) {
                Map<String, Object> r = stringRow(s, "agent_address", "sb_time", "xb_time", "agent_name");
                r.put("lon", num(s.get("lon")));
                r.put("lat", num(s.get("lat")));
                l.add(r);
            }
            return rows(l);
        });
        on(Q, "JJ0315", q -> rows(urls(filter("shops", "agent_tel", q.p("agent_tel")), "agent_name", "agent_code", "brand_code")));
        on(W, "IN0018", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs")), s = find("shops", "agent_code", q.p("agent_code"));
            if (u == null || s == null || !q.p("brand_code").isEmpty() && !q.p("brand_code").equals(str(s.get("brand_code")))) return fail("加入失败");
            if (!str(u.get("lxfs")).equals(str(s.get("agent_tel")))) {
                if (str(u.get("yhjb")).isEmpty() || boss(u)) u.put("yhjb", "导购");
                u.put("qx_mob_sj", quote(Arrays.asList(str(u.get("lxfs")))));
                u.put("qx_mob_dp", quote(Arrays.asList(str(s.get("agent_code")))));
            }
            u.put("agent_code", str(s.get("agent_code")));
            u.put("sts", "0");
            return ok();
        });
        on(W, "IN0047", q -> {
            Map<String, Object> s = find("shops", "agent_code", q.p("agent_code"));
            if (s == null || q.p("agent_name").trim().isEmpty()) return fail("操作异常");
            for (String k : new String[]{"max_gds", "max_hsts", "adh_agentcode", "is_share", "gxf", "gxf_type", "agent_name", "agent_tel1"}) s.put(k, q.p(k));
            return ok();
        });
        on(U, "UE0017", q -> {
            Map<String, Object> s = find("shops", "agent_code", q.p("agent_code"));
            if (s == null || q.files("htmlfile").isEmpty()) return "";
            s.put("agent_headimage", q.files("htmlfile").get(0));
            return rel(q.files("htmlfile").get(0));
        });
        on(W, "EW0001", q -> { // the shop's QR image of its shop link: made once, then reused
            if (find("shops", "agent_code", q.p("agent_code")) == null) return fail("没有该店铺");
            Map<String, Object> c = find("qrcodes", "agent_code", q.p("agent_code"));
            if (c == null) {
                String content = base() + "/mob/weixin?proname=weixin/wexin.htm&agent_code=" + q.p("agent_code");
                c = add("qrcodes", "agent_code", q.p("agent_code"), "content", content, "image", putFile("qr.png", qrPng(content)), "add_time", now());
            }
            Map<String, Object> m = ok();
            m.put("back_code", q.p("agent_code"));
            m.put("msg", abs(c.get("image")));
            return m;
        });
        // ---- menus, permissions, paid features ----
        on(W, "IN0081", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            List<String> ids = new ArrayList<>();
            for (String g : list(q.p("gnid"))) if (find("menus", "gnid", g) != null) ids.add(g);
            if (u == null || ids.isEmpty() || !"update".equals(q.p("action"))) return fail("提交异常");
            u.put("cy_gnid", quote(ids));
            return ok();
        });
        on(Q, "JJ0225", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            List<Object> l = new ArrayList<>();
            if (u != null) l.add(stringRow(u, "qx_mob_sj", "qx_mob_cd", "qx_mob_dp", "allowdiscount", "basepay"));
            return rows(l);
        });
        on(Q, "JJ0227", q -> rows(userDp(staff(list(q.p("qx_mob_dp")), false))));
        on(W, "IN0065", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            boolean menus = "insert".equals(q.p("action"));
            List<String> ids = new ArrayList<>();
            for (String x : list(q.p("cd"))) if (find(menus ? "menus" : "users", menus ? "gnid" : "lxfs", x) != null) ids.add(x);
            if (u == null || ids.isEmpty() || !menus && !"delete".equals(q.p("action"))) return fail("分配权限出现异常");
            u.put(menus ? "qx_mob_cd" : "qx_mob_sj", quote(ids));
            return ok();
        });
        on(Q, "JJ0327", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> p : filter("plans", "sjgn", q.p("sjgn"))) {
                Map<String, Object> r = stringRow(p, "product_cycle", "buy_month", "product_memo");
                r.put("product_price", num(p.get("product_price")));
                l.add(r);
            }
            return rows(l);
        });
        on(W, "WX0002", q -> { // a pay order is kept unpaid: no merchant account confirms it (billing stand-in)
            double fee = num(q.p("fee"));
            if (fee <= 0 || q.p("lxfs").isEmpty()) return fail("订单异常");
            String id = nextId("payorders", "id"), nonce = Long.toHexString(Double.doubleToLongBits(Math.random())), ts = String.valueOf(System.currentTimeMillis() / 1000);
            add("payorders", "id", id, "out_trade_no", "P" + LocalDate.now().toString().replace("-", "") + id, "lxfs", q.p("lxfs"), "fee", (long) fee,
                    "month", q.p("month"), "product", q.p("product"), "ip_address", q.p("ip_address"), "add_time", now(), "sts", "未支付");
            Map<String, Object> m = ok();
            // The appid and partnerid are fixed strings rather than the app's and merchant's
            // registered ids.
            m.put("appid", "wx-stub-app");
            m.put("partnerid", "stub-merchant");
            m.put("prepayid", "prepay-" + id);
            m.put("noncestr", nonce);
            m.put("timestamp", ts);
            // This sign is the hex of Java's String.hashCode over the prepay id, nonce and
            // timestamp. WeChat Pay instead signs the sorted parameters with the merchant key
            // using MD5 or HMAC-SHA256, so the two values are not the same.
            m.put("sign", Integer.toHexString(("prepay-" + id + nonce + ts).hashCode()).toUpperCase());
            return m;
        });
        // ---- staff ----
        on(W, "IN0068", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            if (u == null || !q.p("sts").matches("[01]")) return fail("操作发生异常");
            u.put("sts", q.p("sts"));
            return ok();
        });
        on(W, "IN0005", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
            if (u == null || boss(u) || str(u.get("agent_code")).isEmpty()) return fail("老板不能删除");
            for (String k : new String[]{"agent_code", "yhjb", "qx_mob_cd", "qx_mob_sj", "qx_mob_dp", "cy_gnid"}) u.put(k, "");
            u.put("sts", "0");
            return ok();
        });
        // ---- attendance, logs, tracks ----
        on(W, "IN0031", q -> track(q, q.p("track_type")));
        on(W, "IN0080", q -> track(q, q.p("track_type").isEmpty() ? "签到" : q.p("track_type")));
        for (String ue : new String[]{"UE0012", "UE0023"}) on(U, ue, q -> {
            Map<String, Object> t = find("tracks", "track_id", q.p("track_id"));
            if (t == null) return fail("没有该记录");
            attach(t, "image_paths", "max_imagepaths", q.files("file"));
            return ok();
        });
        on(Q, "JJ0103", q -> {
            Map<String, Object> u = find("users", "lxfs", q.p("agent_tel"));
            List<Object> l = new ArrayList<>();
            if (u == null) return rows(l);
            Map<String, Object> s = shop(u), r = stringRow(u, "yhxm", "yhjb");
            r.putAll(punches(str(u.get("lxfs")), today()));
            r.put("wx_headimage", abs(u.get("wx_headimage")));
            r.put("wk_date", "星期" + "一二三四五六日".charAt(LocalDate.now().getDayOfWeek().getValue() - 1));
            r.put("qd_date", today());
            r.put("qd_time", now().substring(11, 16));
            r.put("sb_time", str(s.get("sb_time")));
            r.put("xb_time", str(s.get("xb_time")));
            r.put("agent_address", str(s.get("agent_address")));
            r.put("lon", num(s.get("lon")));
            r.put("lat", num(s.get("lat")));
            l.add(r);
            return rows(l);
        });
        on(Q, "JJ0106", q -> {
            List<Object> l = new ArrayList<>();
            Map<String, Object> s = find("shops", "agent_code", q.p("agent_code"));
            String d = date(q.p("s_date"));
            for (Map<String, Object> u : staff(Arrays.asList(q.p("agent_code")), true)) {
                Map<String, Object> p = punches(str(u.get("lxfs")), d);
                if (str(p.get("sbdk_time")).isEmpty() && str(p.get("xbdk_time")).isEmpty()) continue;
                Map<String, Object> r = stringRow(u, "yhxm", "lxfs", "yhjb");
                r.put("wx_headimage", abs(u.get("wx_headimage")));
                r.putAll(p);
                r.put("sb_time", s == null ? "" : str(s.get("sb_time")));
                r.put("xb_time", s == null ? "" : str(s.get("xb_time")));
                l.add(r);
            }
            return rows(l);
        });
        on(Q, "JJ0096", q -> rows(without(q.p("agent_code"), date(q.p("qd_date")), "打卡")));
        on(Q, "JJ0129", q -> rows(without(q.p("agent_code"), date(q.p("qd_date")), "工作日志")));
        on(Q, "JJ0091", q -> {
            String d = date(q.p("s_date"));
            List<String> scope = list(q.p("qxdj"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : table("tracks")) {
                String tel = str(t.get("track_tel"));
                if (!q.p("agent_code").equals(str(t.get("agent_code"))) || !q.p("track_type").equals(str(t.get("track_type")))
                        || !str(t.get("track_date")).startsWith(d) || !scope.isEmpty() && !scope.contains(tel)
                        || !q.p("track_tel").isEmpty() && !q.p("track_tel").equals(tel)) continue;
                Map<String, Object> r = stringRow(t, "track_id", "track_date", "track_tel", "track_address", "track_man", "track_content", "image_paths",
                        "track_comment", "agree_num", "track_agree");
                r.put("track_date1", str(t.get("track_date")).substring(11, 16));
                r.put("max_imagepaths", str(t.get("max_imagepaths")));
                r.put("wx_headimage", avatar(tel));
                l.add(r);
            }
            l.sort((a, b) -> str(b.get("track_date")).compareTo(str(a.get("track_date"))));
            return rows(l);
        });
        on(Q, "JJ0282", q -> {
            String d = date(q.p("track_date"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : table("tracks"))
                if (q.p("track_tel").equals(str(t.get("track_tel"))) && str(t.get("track_date")).startsWith(d) && (num(t.get("lat")) != 0 || num(t.get("lon")) != 0)) {
                    Map<String, Object> r = stringRow(t, "track_man", "track_address", "track_content", "track_tel");
                    r.put("track_date", str(t.get("track_date")).substring(11, 16));
                    r.put("lat", num(t.get("lat")));
                    r.put("lon", num(t.get("lon")));
                    r.put("max_image", str(t.get("max_imagepaths")));
                    r.put("small_image", str(t.get("max_imagepaths")));
                    r.put("wx_headimage", avatar(str(t.get("track_tel"))));
                    r.put("sort", str(t.get("track_date")));
                    l.add(r);
                }
            l.sort((a, b) -> str(a.get("sort")).compareTo(str(b.get("sort"))));
            for (Map<String, Object> r : l) r.remove("sort");
            return rows(l);
        });
        // ---- posts ----
        on(U, "UE0028", q -> {
            Map<String, Object> s = find("shops", "agent_code", q.p("agent_code"));
            if (s == null || q.files("htmlfile").isEmpty()) return fail("发布失败");
            List<String> ids = new ArrayList<>();
            for (String f : q.files("htmlfile")) {
                String id = nextId("posts", "pic_id"), ext = f.substring(f.lastIndexOf('.') + 1).toLowerCase();
                add("posts", "pic_id", id, "full_path", f, "short_path", ext.equals("mp4") ? "/files/train-cover.png" : f, "pic_name", q.p("pic_name"),
                        "agent_code", q.p("agent_code"), "agent_name", str(s.get("agent_name")), "lxfs", q.p("lxfs"), "add_time", now(), "width", "", "height", "",
                        "ext_name", ext, "style", "", "brand_code", q.p("brand_code").isEmpty() ? str(s.get("brand_code")) : q.p("brand_code"),
                        "pic_price", "0", "pic_code", "P" + String.format("%04d", Integer.parseInt(id)), "housetype", "", "pic_position", "", "pic_mj", "");
                ids.add(id);
            }
            Map<String, Object> m = ok();
            m.put("back_code", String.join(",", ids));
            return m;
        });
        for (String op : new String[]{"OP0001", "OP0002"}) on(W, op, q -> { // WeChat notices: kept in an outbox (no WeChat here)
            add("messages", "proname", q.proname, "agent_code", q.p("agent_code"), "open_id", q.p("open_id"), "content", q.p("content"), "add_time", now());
            return ok();
        });
        on(Q, "JJ0317", q -> {
            List<Object> l = new ArrayList<>();
            Map<String, Object> p = find("posts", "pic_id", q.p("pic_id"));
            for (Map<String, Object> k : filter("links", "pic_id", q.p("pic_id"))) {
                Map<String, Object> r = stringRow(k, "sale_id", "product_id", "product_name", "product_code", "product_size", "sale_price");
                r.put("product_image", abs(k.get("product_image")));
                r.put("agent_code", p == null ? "" : str(p.get("agent_code")));
                r.put("lxfs", p == null ? "" : str(p.get("lxfs")));
                l.add(r);
            }
            return rows(l);
        });
        on(W, "IN0087", q -> {
            String a = q.p("action");
            if (a.equals("insert") || a.equals("call")) {
                if (find("posts", "pic_id", q.p("pic_id")) == null) return fail("没有该图片");
                Map<String, Object> pr = a.equals("insert") ? find("products", "id", q.p("id")) : null;
                if (a.equals("insert") && pr == null) return fail("没有该产品");
                Map<String, Object> k = add("links", "sale_id", nextId("links", "sale_id"), "pic_id", q.p("pic_id"), "sale_memo", q.p("sale_memo"), "add_time", now());
                if (pr != null) {
                    for (String f : new String[]{"product_name", "product_code", "product_size", "product_image"}) k.put(f, str(pr.get(f)));
                    k.put("product_id", str(pr.get("product_id")).isEmpty() ? str(pr.get("id")) : str(pr.get("product_id")));
                    k.put("sale_price", str(pr.get("type_sales")));
                } else linkText(k, q).put("product_id", "");
                return ok();
            }
            Map<String, Object> k = find("links", "sale_id", q.p("sale_id"));
            if (k == null) return fail("没有该产品");
            if (a.equals("delete")) table("links").remove(k);
            else if (a.equals("update")) linkText(k, q);
            else return fail("action");
            return ok();
        });
        on(U, "UE0030", q -> {
            Map<String, Object> k = find("links", "sale_id", q.p("sale_id"));
            if (k == null || q.files("html").isEmpty()) return fail("上传失败");
            k.put("product_image", q.files("html").get(0));
            return ok();
        });
        // ---- mini-program clients, referral partners ----
        on(Q, "JJ0314", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            String[] period = period(q.p("time"), (int) num(q.p("num")));
            for (Map<String, Object> c : filter("clients", "agent_code", q.p("agent_code"))) {
                String last = str(c.get("zjlnsj"));
                if (!q.p("orde_desc").isEmpty() && !q.p("orde_desc").equals(str(c.get("order_desc")))) continue;
                if (!q.p("ywy_name").isEmpty() && !q.p("ywy_name").equals(str(c.get("ywy_name")))) continue;
                if (period != null && (last.compareTo(period[0]) < 0 || last.substring(0, Math.min(10, last.length())).compareTo(period[1]) > 0)) continue;
                Map<String, Object> r = stringRow(c, "id", "agent_code", "order_desc", "zjlnsj", "s_lxfs", "ywy_tel", "ywy_name", "hxzh", "kcc_id", "hxmm", "s_wxnick", "visit_hits", "s_gender");
                r.put("s_wxheadimage", abs(c.get("s_wxheadimage")));
                l.add(r);
            }
            l.sort((a, b) -> str(b.get("zjlnsj")).compareTo(str(a.get("zjlnsj"))));
            return rows(l);
        });
        on(W, "IN0086", q -> {
            Map<String, Object> c = find("clients", "id", q.p("id"));
            String d = q.p("order_desc").isEmpty() ? q.p("orde_desc") : q.p("order_desc");
            if (c == null || !Arrays.asList("轻微意向", "有意向", "很有意向", "已进店").contains(d)) return fail("操作失败");
            c.put("order_desc", d);
            return ok();
        });
        on(Q, "JJ0248", q -> { // the staff a qxdj token names
            List<Map<String, Object>> l = new ArrayList<>();
            for (String t : list(q.p("qxdj"))) {
                Map<String, Object> u = find("users", "lxfs", t);
                if (u != null && !"1".equals(str(u.get("sts"))) && !str(u.get("agent_code")).isEmpty()) l.add(u);
            }
            return rows(userDp(l));
        });
        on(Q, "JJ0142", q -> { // referral partners with the orders they brought (tds) and those signed (ycjs)
            List<String> scope = list(q.p("qxdj"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> p : filter("partners", "agent_code", q.p("agent_code"))) {
                if (!scope.isEmpty() && !scope.contains(str(p.get("ywy_tel"))) || !same(q, p, "share_type", "ywy_tel")) continue;
                Map<String, Object> r = stringRow(p, "yhxm", "lxfs", "isusekcc", "design_company", "sr", "ywy", "xb", "agent_code", "yhid", "ywy_tel", "dz", "share_type", "wx_openid");
                r.put("wx_headimage", abs(p.get("wx_headimage")));
                int tds = 0, ycjs = 0;
                for (Map<String, Object> o : table("orders"))
                    if (str(p.get("lxfs")).equals(str(o.get("opr_tel")))) {
                        tds++;
                        if (!str(o.get("ht_date")).isEmpty()) ycjs++;
                    }
                r.put("tds", String.valueOf(tds));
                r.put("ycjs", String.valueOf(ycjs));
                l.add(r);
            }
            return page20(l, q);
        });
        on(Q, "JJ0331", q -> { // one person's figures of a period, from the stored orders, visits, payments and logs
            Map<String, Object> u = find("users", "lxfs", q.p("qx_mob_sj"));
            List<Object> l = new ArrayList<>();
            if (u == null) return rows(l);
            String tel = q.p("qx_mob_sj"), shop = q.p("agent_code"), d1 = date(q.p("date1")), d2 = date(q.p("date2"));
            int xz = 0, cj = 0, jd = 0, rz = 0;
            double ht = 0, hk = 0, wk = 0;
            for (Map<String, Object> o : table("orders")) {
                if (!tel.equals(str(o.get("ywy_tel"))) || !shop.isEmpty() && !shop.equals(str(o.get("agent_code")))) continue;
                if (in(o.get("groom_date"), d1, d2)) xz++;
                if (in(o.get("ht_date"), d1, d2)) {
                    cj++;
                    ht += num(o.get("order_amount"));
                }
                if ("成交".equals(str(o.get("stage")))) {
                    double paid = 0;
                    for (Map<String, Object> p : filter("payments", "ordercode", str(o.get("order_code")))) paid += num(p.get("col_amount"));
                    wk += Math.max(0, num(o.get("order_amount")) - paid);
                }
            }
            for (Map<String, Object> p : filter("payments", "ywy_tel", tel))
                if ((shop.isEmpty() || shop.equals(str(p.get("agent_code")))) && in(p.get("col_date"), d1, d2)) hk += num(p.get("col_amount"));
            for (Map<String, Object> f : filter("follows", "track_tel", tel)) if ("进店".equals(str(f.get("kind"))) && in(f.get("track_date"), d1, d2)) jd++;
            for (Map<String, Object> t : filter("tracks", "track_tel", tel)) if ("工作日志".equals(str(t.get("track_type"))) && in(t.get("track_date"), d1, d2)) rz++;
            Map<String, Object> r = stringRow(u, "yhxm", "yhjb");
            r.put("xzkhs", String.valueOf(xz));
            r.put("jdkhs", String.valueOf(jd));
            r.put("cjkhs", String.valueOf(cj));
            r.put("rzbxs", String.valueOf(rz));
            r.put("rzcys", "");
            r.put("yggz", "");
            r.put("qdhte", Math.round(ht * 100) / 100.0);
            r.put("jrhke", Math.round(hk * 100) / 100.0);
            r.put("lxwke", Math.round(wk * 100) / 100.0);
            l.add(r);
            return rows(l);
        });
    }

    // ---- login session ----

    static Map<String, Object> login(Map<String, Object> u) {
        Map<String, Object> m = result("true");
        m.put("reason", "");
        m.put("session", Arrays.asList(session(u)));
        return m;
    }

    static Map<String, Object> session(Map<String, Object> u) {
        Map<String, Object> s = new LinkedHashMap<>();
        for (String k : ("DATE,MONTH,FLAG,QXCD,QXQT,DWDM,QXCK,ZOOM,BRAND_NAME,ZS,LAT,DAY,BGCOLOR,AUTHAMOUNT,BGIMAGE,QXSH,CURTIME,GXF,SJ,GXF_TYPE,YEAR,URL,"
                + "QXTS,QXDJ,LASTDAYSOFCURMONTH,LON,DAYCN,MAX_GDS,YHDM,ALLOWDISCOUNT,WARE,SYSTEMFHD,IP,TITLE,SYSTEMTYD,CURSHORTDATE,ADH_AGENTCODE,IS_SHARE,YHJB,"
                + "ZFB_EWM,WX_HEADIMAGE,FIRSTDAYSOFCURMONTH,SYSTEMBHD,WX_OPENID,MAX_HSTS,AGENT,WX_EWM,AGENT_HEADIMAGE,NEWSDATE,WX_NICK,NEWSDATEE,XM,CURDATE,YHZ,YHZEG").split(","))
            s.put(k, "");
        Map<String, Object> shop = shop(u);
        LocalDate d = LocalDate.now();
        String[][] kv = {{"XM", str(u.get("yhxm"))}, {"SJ", str(u.get("lxfs"))}, {"YHDM", str(u.get("yhh"))}, {"YHJB", str(u.get("yhjb"))},
                {"QXCD", str(u.get("qx_mob_cd"))}, {"QXDJ", quote(phonesOf(u))}, {"QXCK", quote(shopsOf(u))},
                {"ALLOWDISCOUNT", str(u.get("allowdiscount"))}, {"WX_HEADIMAGE", abs(u.get("wx_headimage"))}, {"WX_NICK", str(u.get("wx_nick"))},
                {"WX_OPENID", str(u.get("wx_openid"))}, {"DWDM", str(shop.get("agent_code"))}, {"AGENT", str(shop.get("agent_name"))},
                {"BRAND_NAME", str(shop.get("brand_code"))}, {"AGENT_HEADIMAGE", abs(shop.get("agent_headimage"))}, {"ZFB_EWM", str(shop.get("agent_tel1"))},
                {"ADH_AGENTCODE", str(shop.get("adh_agentcode"))}, {"MAX_HSTS", str(shop.get("max_hsts"))}, {"MAX_GDS", str(shop.get("max_gds"))},
                {"IS_SHARE", str(shop.get("is_share"))}, {"GXF_TYPE", str(shop.get("gxf_type"))}, {"GXF", str(shop.get("gxf"))},
                {"LAT", str(shop.get("lat"))}, {"LON", str(shop.get("lon"))}, {"ZOOM", shop.isEmpty() ? "" : "15"}, {"TITLE", "客串串"},
                {"DATE", d.toString()}, {"CURDATE", d.toString()}, {"CURSHORTDATE", d.toString().replace("-", "")}, {"CURTIME", now()},
                {"YEAR", String.valueOf(d.getYear())}, {"MONTH", String.valueOf(d.getMonthValue())}, {"DAY", String.valueOf(d.getDayOfMonth())},
                {"DAYCN", "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1)},
                {"FIRSTDAYSOFCURMONTH", d.withDayOfMonth(1).toString()}, {"LASTDAYSOFCURMONTH", d.withDayOfMonth(d.lengthOfMonth()).toString()},
                {"NEWSDATE", d.minusDays(7).toString()}, {"NEWSDATEE", d.toString()}};
        for (String[] e : kv) s.put(e[0], e[1]);
        return s;
    }

    /** The user's current shop row, or an empty map when the user has none. */
    static Map<String, Object> shop(Map<String, Object> u) {
        Map<String, Object> s = find("shops", "agent_code", str(u.get("agent_code")));
        return s == null || str(u.get("agent_code")).isEmpty() ? new LinkedHashMap<>() : s;
    }

    static boolean boss(Map<String, Object> u) {
        return "老板".equals(str(u.get("yhjb")));
    }

    /** Shop codes the user may see: a boss all shops he owns, others their granted list (default: their shop). */
    static List<String> shopsOf(Map<String, Object> u) {
        Set<String> l = new LinkedHashSet<>();
        String own = str(u.get("agent_code")), tel = str(u.get("lxfs"));
        if (!own.isEmpty()) l.add(own);
        if (boss(u)) {
            for (Map<String, Object> s : table("shops")) if (tel.equals(str(s.get("agent_tel")))) l.add(str(s.get("agent_code")));
        } else l.addAll(list(str(u.get("qx_mob_dp"))));
        return new ArrayList<>(l);
    }

    /** Staff phones whose data the user may see: a boss everyone of his shops, others their granted list (default: self). */
    static List<String> phonesOf(Map<String, Object> u) {
        Set<String> l = new LinkedHashSet<>();
        if (boss(u)) for (Map<String, Object> x : staff(shopsOf(u), true)) l.add(str(x.get("lxfs")));
        else l.addAll(list(str(u.get("qx_mob_sj"))));
        if (l.isEmpty()) l.add(str(u.get("lxfs")));
        return new ArrayList<>(l);
    }

    /** Users of the given shops (members and owners), optionally including those who left. */
    static List<Map<String, Object>> staff(List<String> codes, boolean withLeft) {
        Map<String, Map<String, Object>> m = new LinkedHashMap<>();
        for (String c : codes) {
            Map<String, Object> s = find("shops", "agent_code", c);
            for (Map<String, Object> u : table("users"))
                if ((c.equals(str(u.get("agent_code"))) || s != null && str(u.get("lxfs")).equals(str(s.get("agent_tel"))))
                        && (withLeft || !"1".equals(str(u.get("sts"))))) m.put(str(u.get("lxfs")), u);
        }
        return new ArrayList<>(m.values());
    }

    static Map<String, Object> phoneRow(Map<String, Object> u) {
        Map<String, Object> r = stringRow(u, "yhxm", "lxfs", "yhjb", "sts", "yhh", "dept", "dz", "share_type", "design_company", "ywys", "bm", "sszg", "card_no");
        r.put("wx_headimage", abs(u.get("wx_headimage")));
        r.put("dzjc", str(shop(u).get("agent_name")));
        return r;
    }

    // ---- menus ----

    /** Catalogue rows as the user sees them: isqx (granted), v_days (paid days left of the group), isdisabled, ischeck (favourite). */
    static List<Map<String, Object>> menuRows(Map<String, Object> u, boolean unpaid) {
        Map<String, Object> shop = shop(u);
        Set<String> granted = set(u.get("qx_mob_cd")), fav = set(u.get("cy_gnid"));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : table("menus")) {
            String gnid = str(m.get("gnid"));
            boolean free = "是".equals(str(m.get("isfree")));
            long v = shop.isEmpty() ? 0 : days(str(shop.get("end_date")));
            if (!free) v = unpaid ? 0 : Math.min(v, groupDays(str(shop.get("agent_code")), str(m.get("sjmc"))));
            int qx = boss(u) || granted.contains(gnid) ? 1 : 0;
            Map<String, Object> r = stringRow(m, "sjmc", "gnid", "gnmc", "sjbm", "isfree", "free_amount");
            r.put("image_url", abs(m.get("image_url")));
            r.put("v_days", String.valueOf(Math.max(v, -1)));
            r.put("isqx", String.valueOf(qx));
            r.put("isdisabled", qx > 0 && v > 0 && !"否".equals(str(m.get("isdisabled"))) ? "是" : "否");
            r.put("ischeck", String.valueOf(fav.contains(gnid)));
            l.add(r);
        }
        return l;
    }

    /** Days left of the shop's paid period for a feature group (-1 when never bought or expired). */
    static long groupDays(String shop, String group) {
        long best = -1;
        for (Map<String, Object> g : table("shopgn"))
            if (shop.equals(str(g.get("agent_code"))) && group.equals(str(g.get("sjmc")))) best = Math.max(best, days(str(g.get("end_date"))));
        return best;
    }

    // ---- posts ----

    static Map<String, Object> post(Map<String, Object> p) {
        Map<String, Object> r = stringRow(p, "pic_id", "pic_name", "agent_name", "add_time", "width", "height", "ext_name", "style", "brand_code",
                "pic_price", "agent_code", "pic_position", "pic_code", "housetype", "pic_mj");
        r.put("full_path", abs(p.get("full_path")));
        r.put("short_path", abs(p.get("short_path")));
        return r;
    }

    // ---- accounts, shops ----

    /** Refreshes the WeChat nick and avatar sent with a WeChat login or binding. */
    static void wx(Map<String, Object> u, Req q) {
        if (!q.p("wx_nick").isEmpty()) u.put("wx_nick", q.p("wx_nick"));
        if (!q.p("wx_headimage").isEmpty()) u.put("wx_headimage", q.p("wx_headimage"));
        if (str(u.get("yhxm")).isEmpty()) u.put("yhxm", q.p("wx_nick"));
    }

    /** The text as a QR code PNG. */
    static byte[] qrPng(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An uploaded file's URL relative to this server (no leading slash), as UE0034/UE0017 answer. */
    static String rel(String url) {
        return url.startsWith(base()) ? url.substring(base().length() + 1) : url;
    }

    /** Days a new shop may be used before its first payment. */
    static final int TRIAL_DAYS = 30;

    static Object newShop(Req q) {
        Map<String, Object> u = find("users", "lxfs", q.p("lxfs"));
        if (u == null || q.p("mdmc").trim().isEmpty() || q.p("ppbm").isEmpty() || q.p("yhxm").trim().isEmpty() || q.p("sb_time").isEmpty()
                || q.p("sb_time").equals("00:00") || q.p("xb_time").equals("00:00") || num(q.p("lon")) == 0 && num(q.p("lat")) == 0) return fail("创建失败");
        Map<String, Object> b = find("brands", "brand_name", q.p("ppbm"));
        String code;
        for (int i = table("shops").size() + 1; ; i++) if (find("shops", "agent_code", code = String.format("S%04d", i)) == null) break;
        String addr = q.p("address").isEmpty() ? q.p("xxdz") : q.p("address");
        add("shops", "agent_code", code, "agent_name", q.p("mdmc").trim(), "brand_code", q.p("ppbm"), "brand_name", b == null ? q.p("ppbm") : str(b.get("brand_chnname")),
                "jylm", q.p("jylm"), "prov", q.p("prov"), "city", q.p("city"), "dist", q.p("dist"), "prv_code", q.p("prv_code"), "xxdz", q.p("xxdz"),
                "agent_address", addr, "agent_tel", q.p("lxfs"), "agent_tel1", q.p("lxfs"), "lon", num(q.p("lon")), "lat", num(q.p("lat")),
                "sb_time", q.p("sb_time"), "xb_time", q.p("xb_time"), "end_date", LocalDate.now().plusDays(TRIAL_DAYS).toString(), "agent_headimage", "",
                "adh_agentcode", "", "max_gds", "10", "max_hsts", "3", "is_share", "不共享", "gxf", "0", "gxf_type", "按单", "add_date", today());
        for (Map<String, Object> m : table("menus")) // the trial covers every paid feature group
            if (!"是".equals(str(m.get("isfree"))) && groupDays(code, str(m.get("sjmc"))) < 0)
                add("shopgn", "agent_code", code, "sjmc", str(m.get("sjmc")), "end_date", LocalDate.now().plusDays(TRIAL_DAYS).toString());
        u.put("agent_code", code);
        u.put("yhjb", "老板");
        u.put("yhxm", q.p("yhxm").trim());
        u.put("sts", "0");
        if (!q.p("PASSWORD1").isEmpty()) u.put("password", q.p("PASSWORD1"));
        Map<String, Object> m = ok();
        m.put("back_code", code);
        return m;
    }

    /** JJ0247 / IN0033 without action: the shop's attendance settings (saved first when `save`; 0.0 keeps the stored place). */
    static Object kaoqin(Req q, boolean save) {
        Map<String, Object> s = find("shops", "agent_code", q.p("agent_code"));
        List<Object> l = new ArrayList<>();
        if (s == null) return rows(l);
        if (save) {
            if (q.p("sb_time").matches("\\d{1,2}:\\d{2}")) s.put("sb_time", q.p("sb_time"));
            if (q.p("xb_time").matches("\\d{1,2}:\\d{2}")) s.put("xb_time", q.p("xb_time"));
            if (!q.p("agent_address").trim().isEmpty()) s.put("agent_address", q.p("agent_address").trim());
            if (num(q.p("lon")) != 0 || num(q.p("lat")) != 0) {
                s.put("lon", num(q.p("lon")));
                s.put("lat", num(q.p("lat")));
            }
        }
        l.add(stringRow(s, "agent_address", "sb_time", "xb_time", "city"));
        return rows(l);
    }

    static List<Map<String, Object>> userDp(List<Map<String, Object>> users) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> u : users) {
            Map<String, Object> r = stringRow(u, "lxfs", "yhh", "yhxm");
            r.put("wx_headimage", abs(u.get("wx_headimage")));
            l.add(r);
        }
        return l;
    }

    // ---- attendance, logs, tracks ----

    /** IN0031 / IN0080: a punch (上班打卡/下班打卡, late/early against the shop's hours), a work log or a sign-in, with the place. */
    static Object track(Req q, String type) {
        Map<String, Object> u = find("users", "lxfs", q.p("track_tel"));
        if (u == null || type.isEmpty()) return fail("提交发生异常");
        String code = q.p("agent_code").isEmpty() ? str(u.get("agent_code")) : q.p("agent_code"), t = now(), hm = t.substring(11, 16);
        Map<String, Object> s = find("shops", "agent_code", code);
        String sb = s == null ? "" : pad(str(s.get("sb_time"))), xb = s == null ? "" : pad(str(s.get("xb_time")));
        String id = nextId("tracks", "track_id");
        add("tracks", "track_id", id, "agent_code", code, "agent_name", s == null ? q.p("agent_name") : str(s.get("agent_name")), "track_type", type,
                "track_man", q.p("track_man").isEmpty() ? str(u.get("yhxm")) : q.p("track_man"), "track_tel", q.p("track_tel"), "track_content", q.p("track_content"),
                "track_address", q.p("track_address"), "lon", num(q.p("lon")), "lat", num(q.p("lat")), "track_date", t, "clock_time", q.p("clock_time"),
                "image_paths", "", "max_imagepaths", "", "track_comment", "", "agree_num", "0", "track_agree", "",
                "iscd", type.equals("上班打卡") && !sb.isEmpty() && hm.compareTo(sb) > 0 ? "迟到" : "",
                "iszt", type.equals("下班打卡") && !xb.isEmpty() && hm.compareTo(xb) < 0 ? "早退" : "");
        Map<String, Object> m = ok();
        m.put("back_code", id);
        m.put("msg", "");
        return m;
    }

    static String pad(String hm) {
        return hm.matches("\\d:\\d{2}") ? "0" + hm : hm;
    }

    /** Appends uploaded files to a record's "|"-joined id and URL lists. */
    static void attach(Map<String, Object> r, String idKey, String urlKey, List<String> urls) {
        for (String f : urls) {
            String ids = str(r.get(idKey)), all = str(r.get(urlKey));
            r.put(idKey, (ids.isEmpty() ? "" : ids + "|") + f.substring(f.lastIndexOf('/') + 1));
            r.put(urlKey, (all.isEmpty() ? "" : all + "|") + f);
        }
    }

    /** One person's punches of a day: first on-duty and last off-duty time, place and late/early flag. */
    static Map<String, Object> punches(String tel, String day) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"sbdk_time", "sbdkdz", "iscd", "xbdk_time", "xbdkdz", "iszt"}) r.put(k, "");
        for (Map<String, Object> t : table("tracks")) {
            String d = str(t.get("track_date"));
            if (!tel.equals(str(t.get("track_tel"))) || !d.startsWith(day)) continue;
            if ("上班打卡".equals(t.get("track_type")) && str(r.get("sbdk_time")).isEmpty()) {
                r.put("sbdk_time", d.substring(11, 16));
                r.put("sbdkdz", str(t.get("track_address")));
                r.put("iscd", str(t.get("iscd")));
            } else if ("下班打卡".equals(t.get("track_type"))) {
                r.put("xbdk_time", d.substring(11, 16));
                r.put("xbdkdz", str(t.get("track_address")));
                r.put("iszt", str(t.get("iszt")));
            }
        }
        return r;
    }

    /** Active staff of the shop with no track of the kind ("打卡" = any punch) on the day. */
    static List<Map<String, Object>> without(String shop, String day, String kind) {
        List<Map<String, Object>> l = new ArrayList<>();
        outer:
        for (Map<String, Object> u : staff(Arrays.asList(shop), false)) {
            for (Map<String, Object> t : table("tracks"))
                if (str(u.get("lxfs")).equals(str(t.get("track_tel"))) && str(t.get("track_date")).startsWith(day) && str(t.get("track_type")).endsWith(kind)) continue outer;
            Map<String, Object> r = stringRow(u, "yhxm");
            r.put("wx_headimage", abs(u.get("wx_headimage")));
            l.add(r);
        }
        return l;
    }

    static String avatar(String tel) {
        Map<String, Object> u = find("users", "lxfs", tel);
        return u == null ? "" : abs(u.get("wx_headimage"));
    }

    /** A date param as yyyy-MM-dd (today when empty). */
    static String date(String d) {
        return d.trim().isEmpty() ? today() : d.trim().length() > 10 ? d.trim().substring(0, 10) : d.trim();
    }

    // ---- posts, clients ----

    static Map<String, Object> linkText(Map<String, Object> k, Req q) {
        for (String f : new String[]{"product_name", "product_code", "product_size"}) k.put(f, q.p(f));
        k.put("sale_price", q.p("type_sales"));
        if (!k.containsKey("product_image")) k.put("product_image", "");
        return k;
    }

    /** [first day, last day] of the day/month/year `n` periods back, or null for no bound. */
    static String[] period(String unit, int n) {
        LocalDate d = LocalDate.now(), a;
        switch (unit) {
            case "day": a = d.minusDays(n); return new String[]{a.toString(), a.toString()};
            case "month": a = d.minusMonths(n).withDayOfMonth(1); return new String[]{a.toString(), a.withDayOfMonth(a.lengthOfMonth()).toString()};
            case "year": a = d.minusYears(n).withDayOfYear(1); return new String[]{a.toString(), a.withDayOfYear(a.lengthOfYear()).toString()};
            default: return null;
        }
    }

    /** True when the value's date (yyyy-MM-dd prefix) lies in [from, to]. */
    static boolean in(Object v, String from, String to) {
        String d = str(v).length() >= 10 ? str(v).substring(0, 10) : "";
        return !d.isEmpty() && d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
    }

    /** Appends a row built from key/value pairs to the table and returns it. */
    static Map<String, Object> add(String table, Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        table(table).add(r);
        return r;
    }

    // ---- helpers ----

    /** Absolute URL of a stored path ("/files/..." → served by this server). */
    static Map<String, Object> wxErr(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 40029);
        m.put("errmsg", msg);
        return m;
    }

    static String abs(Object o) {
        String s = str(o);
        return s.isEmpty() || s.startsWith("http") ? s : base() + s;
    }

    /** Scope list: strips all quotes and splits on commas ("'a','b'", "''a'',''b''" and "a" all work). */
    static List<String> list(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.replace("'", "").split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static Set<String> set(Object o) {
        return new LinkedHashSet<>(list(str(o)));
    }

    static String quote(List<String> l) {
        StringBuilder b = new StringBuilder();
        for (String x : l) b.append(b.length() > 0 ? "," : "").append('\'').append(x).append('\'');
        return b.toString();
    }

    /** Days from today to the date (yyyy-MM-dd prefix); negative when past. */
    static long days(String date) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date.length() > 10 ? date.substring(0, 10) : date));
        } catch (Exception e) {
            return -1;
        }
    }

    /** A copy with the given keys as strings ("" when absent). */
    static Map<String, Object> stringRow(Map<String, Object> r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, str(r.get(k)));
        return m;
    }

    /** Copies of the rows with the given keys as strings, media paths made absolute. */
    static List<Map<String, Object>> urls(List<Map<String, Object>> rows, String... keys) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> m = stringRow(r, keys);
            for (String k : keys) if (str(m.get(k)).startsWith("/files/")) m.put(k, abs(m.get(k)));
            l.add(m);
        }
        return l;
    }

    static List<Map<String, Object>> filter(String table, String key, String value) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : table(table)) if (value.equals(str(r.get(key)))) l.add(r);
        return l;
    }

    /** True when every given param is empty or equals the row's value. */
    static boolean same(Req q, Map<String, Object> r, String... keys) {
        for (String k : keys) if (!q.p(k).isEmpty() && !q.p(k).equals(str(r.get(k)))) return false;
        return true;
    }

    /** The app's 20-row pages (1-based `page`; all rows when absent). */
    static Map<String, Object> page20(List<?> all, Req q) {
        Map<String, Object> m = rows(all);
        int p = (int) num(q.p("page"));
        if (p > 0) {
            int from = Math.min(all.size(), (p - 1) * 20);
            m.put("rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20))));
        }
        return m;
    }
}
