// Stand-in for the app's backend (http://app.example:8080/webapi.ashx?op=NAME) and for the weather
// service it reads (http://apicloud.mob.com/v1/weather/query), and for the web service of the video
// platform the Easy7 client logs in to (http://<address>:<port>/<Easy7|NetVideo>/apps/WebService/*.jsp),
// which can't be had here. It uses the
// JDK alone: state is kept in memory, seeded at start from data.json beside this file, and every op
// does its work on that state. Files the app uploads are kept too and served under /files/.
// Start: java stubs/server/StubServer.java   (port 8080, and port 80 for the weather when allowed)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public class StubServer {
	static final String BASE = "http://app.example:8080";
	static Path dir;
	static Map<String, Object> db;
	/** token → user */
	static final Map<String, Map<String, Object>> tokens = new HashMap<>();
	/** served files: name → bytes */
	static final Map<String, byte[]> files = new HashMap<>();

	public static void main(String[] args) throws Exception {
		dir = Paths.get(args.length > 0 ? args[0] : "stubs/server");
		db = (Map<String, Object>) Json.parse(Files.readString(dir.resolve("data.json")));
		for (int port : new int[] { 8080, 80 }) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
				server.createContext("/", StubServer::handle);
				server.setExecutor(Executors.newFixedThreadPool(4));
				server.start();
				System.out.println("stand-in server on port " + port);
			} catch (IOException e) {
				System.out.println("port " + port + " not served: " + e.getMessage());
			}
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/files/")) {
				byte[] data = files.get(path.substring(7));
				if (data == null && Files.exists(dir.resolve("files").resolve(path.substring(7)))) {
					data = Files.readAllBytes(dir.resolve("files").resolve(path.substring(7)));
				}
				send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
				return;
			}
			Map<String, String> p = new HashMap<>();
			Map<String, List<Upload>> up = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9), p, up);
			} else {
				form(new String(body, StandardCharsets.UTF_8), p);
			}
			Object reply;
			if (path.equals("/v1/weather/query")) {
				reply = weather(p);
			} else if (path.equals("/webapi.ashx")) {
				reply = op(p.get("op"), p, up);
			} else if (path.matches("/(Easy7|NetVideo)/apps/WebService/\\w+\\.jsp")) {
				reply = easy7(path.substring(path.lastIndexOf('/') + 1), p);
				if (reply == null) {
					send(ex, 404, new byte[0]);
					return;
				}
			} else {
				send(ex, 404, new byte[0]);
				return;
			}
			send(ex, 200, Json.write(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new byte[0]);
		}
	}

	static void send(HttpExchange ex, int code, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", code == 200 && data.length > 0 && data[0] == '{'
				? "application/json;charset=UTF-8" : "application/octet-stream");
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
		ex.close();
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** An uploaded file part. */
	record Upload(String filename, byte[] data) {
	}

	/** Parses a multipart body; part headers may come without a space after the colon. */
	static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, List<Upload>> up) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, sep, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (filename != null) {
				up.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(filename, data));
			} else {
				p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		int i = head.indexOf(";" + key + "=\"");
		if (i < 0) {
			i = head.indexOf("; " + key + "=\"");
			if (i < 0) {
				return null;
			}
			i++;
		}
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Stores an uploaded file and answers its url. */
	static String store(Upload u) {
		String name = UUID.randomUUID() + (u.filename().contains(".") ? u.filename().substring(u.filename().lastIndexOf('.')) : "");
		files.put(name, u.data());
		return BASE + "/files/" + name;
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ret", "0");
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ret", "1");
		m.put("msg", msg);
		return m;
	}

	static List<Map<String, Object>> list(String table) {
		return (List<Map<String, Object>>) db.computeIfAbsent(table, k -> new ArrayList<>());
	}

	static Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : list(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static synchronized Object op(String op, Map<String, String> p, Map<String, List<Upload>> up) {
		if ("UserLogin".equals(op)) {
			Map<String, Object> user = find("users", "username", p.get("username"));
			if (user == null || !String.valueOf(user.get("password")).equals(p.get("password"))) {
				return fail("用户名或密码错误");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, user);
			Map<String, Object> prj = new LinkedHashMap<>();
			prj.put("projectid", ((List<Object>) user.get("projects")).get(0));
			return ok("token", token, "usertype", user.get("usertype"), "prj", prj, "HaiKIP", user.get("HaiKIP"),
					"HaiKPort", user.get("HaiKPort"), "HaiKUsername", user.get("HaiKUsername"), "HaiKPass",
					user.get("HaiKPass"));
		}
		Map<String, Object> user = tokens.get(p.get("token"));
		if (user == null) {
			return fail("Token无效，请重新登录");
		}
		String username = (String) user.get("username");
		Map<String, Object> prj = null;
		if (p.containsKey("projectid")) {
			prj = find("projects", "id", p.get("projectid"));
			if (prj == null || !((List<Object>) user.get("projects")).contains(p.get("projectid"))) {
				return fail("没有该项目的权限");
			}
		}
		switch (String.valueOf(op)) {
		case "GetProjectProfile": {
			Map<String, Object> r = ok();
			for (String k : new String[] { "name", "kickdate", "enddate", "all", "cur", "pic", "ad1", "ad2", "ad1url", "ad2url" }) {
				r.put(k, prj.getOrDefault(k, ""));
			}
			r.put("days", days(prj));
			r.put("msgcount", String.valueOf(unread(username)));
			r.put("isvip", isVip(prj) ? "Y" : "N");
			return r;
		}
		case "SaveProjectDate": {
			try {
				Date date = new SimpleDateFormat("yyyy-MM-dd").parse(p.get("date"));
				prj.put("enddate", new SimpleDateFormat("yyyy年MM月dd日").format(date));
				return ok();
			} catch (Exception e) {
				return fail("日期格式错误");
			}
		}
		case "GetProjectList": {
			List<Object> d = new ArrayList<>();
			for (Object id : (List<Object>) user.get("projects")) {
				Map<String, Object> row = find("projects", "id", id);
				if (String.valueOf(row.get("name")).contains(p.getOrDefault("projectname", ""))) {
					d.add(Map.of("id", row.get("id"), "name", row.get("name"), "isvip", isVip(row) ? "Y" : "N"));
				}
			}
			return ok("d", d);
		}
		case "SaveProjectPic": {
			List<Upload> image = up.get("image1");
			if (image == null) {
				return fail("请选择图片");
			}
			prj.put("pic", store(image.get(0)));
			return ok();
		}
		case "GetContactList": {
			String key = p.getOrDefault("key", "");
			List<Object> d = new ArrayList<>();
			for (Map<String, Object> group : (List<Map<String, Object>>) prj.get("contacts")) {
				List<Object> items = new ArrayList<>();
				for (Map<String, Object> c : (List<Map<String, Object>>) group.get("items")) {
					if (String.valueOf(c.get("name")).contains(key)) {
						items.add(c);
					}
				}
				if (!items.isEmpty()) {
					d.add(Map.of("name", group.get("name"), "sum", String.valueOf(items.size()), "items", items));
				}
			}
			return ok("d", d);
		}
		case "GetMessageList": {
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> m : list("messages")) {
				if (username.equals(m.get("touser"))) {
					mine.add(message(m));
				}
			}
			mine.sort((a, b) -> String.valueOf(b.get("createdatetime")).compareTo(String.valueOf(a.get("createdatetime"))));
			int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
			List<Object> d = new ArrayList<>(mine.subList(Math.min(mine.size(), (page - 1) * 20), Math.min(mine.size(), page * 20)));
			return ok("total", String.valueOf(mine.size()), "d", d);
		}
		case "GetMessage": {
			Map<String, Object> m = find("messages", "id", p.get("id"));
			if (m == null || !username.equals(m.get("touser"))) {
				return fail("消息不存在");
			}
			m.put("isread", "Y");
			return ok("d", message(m));
		}
		case "ReadMessageAll":
			for (Map<String, Object> m : list("messages")) {
				if (username.equals(m.get("touser"))) {
					m.put("isread", "Y");
				}
			}
			return ok();
		case "SavePassword":
			if (!String.valueOf(user.get("password")).equals(p.get("oldpassword"))) {
				return fail("原密码错误");
			}
			user.put("password", p.get("newpassword"));
			return ok();
		case "GetMyAccount":
			return ok("vip", isVip(prj) ? prj.get("vipdate") : "未开通", "balance", user.get("balance") + "元", "d",
					user.get("accountlog"));
		case "CheckHasPayPassword":
			return ok("d", String.valueOf(user.get("paypassword")).isEmpty() ? "0" : "1");
		case "CheckPayPasswordIsCorrect":
			return user.get("paypassword").equals(p.get("oldpassword")) ? ok() : fail("支付密码错误");
		case "SavePayPassword": {
			String old = String.valueOf(user.get("paypassword"));
			if (!old.isEmpty() && !old.equals(p.get("oldpassword"))) {
				return fail("支付密码错误");
			}
			if (!String.valueOf(p.get("newpassword")).matches("\\d{6}")) {
				return fail("支付密码须为6位数字");
			}
			user.put("paypassword", p.get("newpassword"));
			return ok();
		}
		case "GetPayInfo": {
			Map<String, Object> vip = (Map<String, Object>) db.get("vip");
			return ok("vptitle", vip.get("vptitle"), "vpnote", vip.get("vpnote"), "vpnote2", vip.get("vpnote2"),
					"pricenote", vip.get("pricenote"), "price", vip.get("price"));
		}
		case "GetDiscountSte":
			return ok("d", ((Map<String, Object>) db.get("vip")).get("discount"));
		case "CreateOrder":
		case "CreateOrderBat": {
			List<Object> ids = new ArrayList<>(List.of(p.getOrDefault("CreateOrder".equals(op) ? "projectid" : "projectids", "").split(",")));
			if (!((List<Object>) user.get("projects")).containsAll(ids)) {
				return fail("没有该项目的权限");
			}
			String month = null;
			for (Map<String, Object> price : (List<Map<String, Object>>) ((Map<String, Object>) db.get("vip")).get("price")) {
				if (price.get("name").equals(p.get("month"))) {
					month = p.get("month");
				}
			}
			if (month == null) {
				return fail("请选择开通时长");
			}
			String tradeno = today("yyyyMMddHHmmss") + (list("orders").size() + 1);
			Map<String, Object> order = new LinkedHashMap<>();
			order.put("tradeno", tradeno);
			order.put("username", username);
			order.put("projectids", ids);
			order.put("month", month);
			order.put("sum", p.get("sum"));
			order.put("paytype", p.get("paytype"));
			order.put("status", "未支付");
			list("orders").add(order);
			if ("CreateOrderBat".equals(op)) {
				return ok("tradeno", tradeno);
			}
			return ok("d", Map.of("amt", p.get("sum"), "title", "开通VIP" + month, "tradeno", tradeno));
		}
		case "GetProjectDetails": {
			Map<String, Object> r = ok();
			r.putAll((Map<String, Object>) prj.get("details"));
			return r;
		}
		case "SaveProjectGPS": {
			if (!String.valueOf(p.get("gps")).matches("-?[\\d.]+,-?[\\d.]+")) {
				return fail("GPS格式错误");
			}
			((Map<String, Object>) prj.get("details")).put("gps", p.get("gps"));
			return ok();
		}
		case "GetCraneProfile": {
			Map<String, Object> r = ok();
			String[][] kinds = { { "tsqzj", "塔式起重机" }, { "wltsj", "物料提升机" }, { "dl", "吊篮" }, { "sgsjj", "施工升降机" } };
			for (String[] k : kinds) {
				int n = 0;
				for (Map<String, Object> c : (List<Map<String, Object>>) prj.get("cranes")) {
					n += k[1].equals(c.get("kind")) ? 1 : 0;
				}
				r.put(k[0], String.valueOf(n));
			}
			return r;
		}
		case "GetCraneInfo": {
			List<Object> d = new ArrayList<>();
			for (Map<String, Object> c : (List<Map<String, Object>>) prj.get("cranes")) {
				if (c.get("kind").equals(p.get("cranename"))) {
					d.add(c);
				}
			}
			return ok("d", d);
		}
		case "GetCraneStatus": {
			for (Map<String, Object> c : (List<Map<String, Object>>) prj.get("cranes")) {
				if (c.get("no").equals(p.get("craneno"))) {
					return ok("d", Map.of("projectname", prj.get("name"), "craneno", c.get("no"), "sfaz", c.get("sfaz"),
							"sflj", c.get("sflj"), "hxzs", c.get("hxzs")));
				}
			}
			return fail("设备不存在");
		}
		case "GetTermList":
			return ok("d", prj.get("terms"));
		case "SaveTermInfo": {
			for (Map<String, Object> t : (List<Map<String, Object>>) prj.get("terms")) {
				if (t.get("sn").equals(p.get("sn"))) {
					t.put("io", p.get("io"));
					t.put("bz", p.get("bz"));
					return ok();
				}
			}
			return fail("考勤机不存在");
		}
		case "GetYanShouList": {
			String key = p.getOrDefault("key", "");
			Map<String, List<Object>> groups = new LinkedHashMap<>();
			for (Map<String, Object> y : (List<Map<String, Object>>) prj.get("yanshou")) {
				if (key.isEmpty() || key.equals(y.get("type"))) {
					groups.computeIfAbsent((String) y.get("type"), k -> new ArrayList<>()).add(Map.of("id", y.get("id"),
							"yscode", y.get("yscode"), "content", y.get("content"), "applydate", y.get("applydate"), "status", y.get("status")));
				}
			}
			List<Object> d = new ArrayList<>();
			groups.forEach((type, items) -> d.add(Map.of("name", type, "sum", String.valueOf(items.size()), "items", items)));
			return ok("d", d);
		}
		case "GetYanShouInfo": {
			Map<String, Object> y = row(prj, "yanshou", p.get("ysid"));
			if (y == null) {
				return fail("验收记录不存在");
			}
			Map<String, Object> d = new LinkedHashMap<>(y);
			Map<String, Object> details = (Map<String, Object>) prj.get("details");
			d.put("projectname", prj.get("name"));
			d.put("sgdw", details.get("sgdw"));
			d.put("jldw", details.get("jldw"));
			d.put("progress", details.get("prjprogress"));
			List<Object> attach = new ArrayList<>();
			for (Map<String, Object> a : (List<Map<String, Object>>) y.get("attach")) {
				attach.add(Map.of("name", a.get("name"), "bigurl", a.get("url"), "smallurl", a.get("url")));
			}
			boolean zg = false;
			for (Map<String, Object> z : (List<Map<String, Object>>) prj.get("zhenggai")) {
				zg |= y.get("id").equals(z.get("ysid"));
			}
			return ok("d", d, "ishaszg", zg ? "Y" : "N", "attach", attach);
		}
		case "AcceptYanshou": {
			Map<String, Object> y = rowOfUser(user, "yanshou", p.get("ysid"));
			if (y == null) {
				return fail("验收记录不存在");
			}
			y.put("status", "已验收");
			y.put("result", "合格");
			y.put("checker", username);
			y.put("checkdate", today("yyyy-MM-dd"));
			return ok();
		}
		case "GetZhengGaiNoByPic": {
			if (row(prj, "yanshou", p.get("ysid")) == null) {
				return fail("验收记录不存在");
			}
			String zgbh = "ZG-" + today("yyyyMMdd") + "-" + (list("pending").size() + 1);
			list("pending").add(Map.of("zgbh", zgbh, "projectid", prj.get("id"), "ysid", p.get("ysid")));
			Map<String, Object> details = (Map<String, Object>) prj.get("details");
			return ok("d", Map.of("zgbh", zgbh, "name", prj.get("name"), "sgdw", details.get("sgdw"), "jldw", details.get("jldw"),
					"progress", details.get("prjprogress")));
		}
		case "SubmitZhengGaiAndPic": {
			Map<String, Object> pending = find("pending", "zgbh", p.get("zgbh"));
			if (pending == null || !((List<Object>) user.get("projects")).contains(pending.get("projectid"))) {
				return fail("整改编号无效");
			}
			Map<String, Object> project = find("projects", "id", pending.get("projectid"));
			List<Map<String, Object>> notices = (List<Map<String, Object>>) project.get("zhenggai");
			Map<String, Object> z = new LinkedHashMap<>();
			z.put("id", String.valueOf(100 + notices.size()));
			z.put("code", p.get("zgbh"));
			z.put("ysid", pending.get("ysid"));
			z.put("content", p.get("content"));
			z.put("enddate", p.get("zgqx") + " 23:59:59");
			z.put("status", "未完成");
			z.put("supervisetype", "企业自查");
			z.put("type", p.get("zglx"));
			z.put("fcdate", "");
			z.put("fcuser", "");
			z.put("fccontent", "");
			z.put("fcenddate", p.get("fcqx"));
			z.put("companyreply", "");
			z.put("prjreply", "");
			z.put("zgd", new ArrayList<>());
			z.put("zghfd", new ArrayList<>());
			List<Object> attach = new ArrayList<>();
			for (List<Upload> parts : up.values()) {
				for (Upload u : parts) {
					String name = u.filename().replaceAll("\\.jpg$", "");
					if (name.equals("整改通知书")) {
						((List<Object>) z.get("zgd")).add(store(u));
						continue;
					}
					Map<String, Object> item = null;
					for (Object a : attach) {
						item = ((Map<String, Object>) a).get("name").equals(name) ? (Map<String, Object>) a : item;
					}
					if (item == null) {
						item = new LinkedHashMap<>(Map.of("name", name, "isqual", "N", "pic", new ArrayList<>(), "reply", new ArrayList<>()));
						attach.add(item);
					}
					((List<Object>) item.get("pic")).add(store(u));
				}
			}
			z.put("attach", attach);
			notices.add(z);
			Map<String, Object> y = row(project, "yanshou", pending.get("ysid"));
			if (y != null) {
				y.put("status", "已整改");
			}
			return ok();
		}
		case "GetZhengGaiList": {
			String yscode = p.getOrDefault("yscode", "");
			List<Object> d = new ArrayList<>();
			for (Map<String, Object> z : (List<Map<String, Object>>) prj.get("zhenggai")) {
				Map<String, Object> y = row(prj, "yanshou", z.get("ysid"));
				if (yscode.isEmpty() || y != null && yscode.equals(y.get("yscode"))) {
					d.add(Map.of("id", z.get("id"), "code", z.get("code"), "content", z.get("content"), "enddate", z.get("enddate"),
							"status", z.get("status"), "supervisetype", z.get("supervisetype")));
				}
			}
			return ok("d", d);
		}
		case "GetZhengGaiInfo": {
			Map<String, Object> z = row(prj, "zhenggai", p.get("zgid"));
			if (z == null) {
				return fail("整改通知书不存在");
			}
			Map<String, Object> details = (Map<String, Object>) prj.get("details");
			Map<String, Object> d = new LinkedHashMap<>(z);
			d.put("zgbh", z.get("code"));
			d.put("projectname", prj.get("name"));
			d.put("sgdw", details.get("sgdw"));
			d.put("jldw", details.get("jldw"));
			d.put("progress", details.get("prjprogress"));
			d.put("zgenddate", z.get("enddate"));
			d.remove("attach");
			return ok("d", d, "zgdsmall", z.get("zgd"), "zgdbig", z.get("zgd"), "zghfdsmall", z.get("zghfd"), "zghfdbig",
					z.get("zghfd"), "attach", attach(z));
		}
		case "AcceptZhengGai":
		case "SaveZhangGaiReply": {
			Map<String, Object> z = rowOfUser(user, "zhenggai", p.get("zgid"));
			if (z == null) {
				return fail("整改通知书不存在");
			}
			z.put("companyreply", p.get("entreply"));
			if ("AcceptZhengGai".equals(op)) {
				z.put("status", "已完成");
			}
			return ok();
		}
		case "SaveZhengGaiAndPic": {
			Map<String, Object> z = row(prj, "zhenggai", p.get("zgid"));
			if (z == null) {
				return fail("整改通知书不存在");
			}
			for (List<Upload> parts : up.values()) {
				for (Upload u : parts) {
					if (u.filename().matches("整改回复单\\d+\\.jpg")) {
						((List<Object>) z.get("zghfd")).add(store(u));
					}
					for (Map<String, Object> item : (List<Map<String, Object>>) z.get("attach")) {
						if (u.filename().matches(java.util.regex.Pattern.quote((String) item.get("name")) + "\\d*\\.jpg")) {
							((List<Object>) item.get("reply")).add(store(u));
						}
					}
				}
			}
			z.put("prjreply", p.get("prjreply"));
			z.put("status", "已完成");
			return ok();
		}
		case "GetYSListZJZ": {
			List<Object> d = new ArrayList<>();
			for (Map<String, Object> y : (List<Map<String, Object>>) prj.get("yszjz")) {
				if (String.valueOf(y.get("bh")).contains(p.getOrDefault("ysbh", ""))) {
					d.add(Map.of("id", y.get("id"), "ysbh", y.get("bh"), "kzbw", y.get("kzbw"), "cdate", y.get("cdate"),
							"status", y.get("status")));
				}
			}
			return ok("d", d);
		}
		case "GetYSInfoZJZ": {
			Map<String, Object> y = row(prj, "yszjz", p.get("ysid"));
			if (y == null) {
				return fail("验收记录不存在");
			}
			Map<String, Object> details = (Map<String, Object>) prj.get("details");
			Map<String, Object> d = new LinkedHashMap<>(y);
			d.remove("att");
			d.put("appstatus", y.get("status"));
			d.put("proname", prj.get("name"));
			d.put("sgdw", details.get("sgdw"));
			d.put("jldw", details.get("jldw"));
			List<Object> att = new ArrayList<>();
			for (Map<String, Object> a : (List<Map<String, Object>>) y.get("att")) {
				att.add(Map.of("name", a.get("name"), "src", a.get("src"), "smallsrc", a.get("src")));
			}
			return ok("d", d, "att", att);
		}
		case "SaveYSZJZ": {
			List<Map<String, Object>> records = (List<Map<String, Object>>) prj.get("yszjz");
			Map<String, Object> y;
			if ("0".equals(p.get("ysid"))) {
				y = new LinkedHashMap<>();
				y.put("id", String.valueOf(100 + records.size()));
				y.put("status", "待审批");
				y.put("gcjd", ((Map<String, Object>) prj.get("details")).get("prjprogress"));
				y.put("jdzch", "");
				records.add(0, y);
			} else {
				y = row(prj, "yszjz", p.get("ysid"));
				if (y == null || "审批通过".equals(y.get("status"))) {
					return fail("该验收不能修改");
				}
			}
			String[][] fields = { { "bh", "ysbh" }, { "ysbw", "ysbw" }, { "cdate", "ysdate" }, { "kzbw", "kzbw" }, { "sgz", "sgmb" }, { "jdfa", "gdmb" } };
			for (String[] f : fields) {
				y.put(f[0], p.get(f[1]));
			}
			List<Object> att = new ArrayList<>();
			for (List<Upload> parts : up.values()) {
				for (Upload u : parts) {
					att.add(Map.of("name", u.filename().replaceAll("\\.jpg$", ""), "src", store(u)));
				}
			}
			y.put("att", att);
			return ok();
		}
		case "DeleteYSZJZ": {
			Map<String, Object> y = rowOfUser(user, "yszjz", p.get("ysid"));
			if (y == null || "审批通过".equals(y.get("status"))) {
				return fail("该验收不能删除");
			}
			for (Object pid : (List<Object>) user.get("projects")) {
				((List<Object>) find("projects", "id", pid).get("yszjz")).remove(y);
			}
			return ok();
		}
		case "GetZGListZJZ": {
			List<Object> d = new ArrayList<>();
			for (Map<String, Object> z : (List<Map<String, Object>>) prj.get("zgzjz")) {
				if (String.valueOf(z.get("code")).contains(p.getOrDefault("zgbh", ""))) {
					d.add(Map.of("id", z.get("id"), "code", z.get("code"), "content", z.get("content"), "enddate", z.get("enddate"),
							"status", z.get("status")));
				}
			}
			return ok("d", d);
		}
		case "GetZhengGaiInfoZJZ": {
			Map<String, Object> z = row(prj, "zgzjz", p.get("zgid"));
			if (z == null) {
				return fail("整改通知书不存在");
			}
			Map<String, Object> details = (Map<String, Object>) prj.get("details");
			return ok("d", Map.of("zgbh", z.get("code"), "projectname", prj.get("name"), "sgdw", details.get("sgdw"), "jldw",
					details.get("jldw"), "progress", details.get("prjprogress"), "zgenddate", z.get("enddate"), "type", z.get("type"),
					"reply", z.get("reply")), "attach", attach(z));
		}
		case "SaveZhengGaiAndPicZJZ": {
			Map<String, Object> z = row(prj, "zgzjz", p.get("zgid"));
			if (z == null) {
				return fail("整改通知书不存在");
			}
			for (List<Upload> parts : up.values()) {
				for (Upload u : parts) {
					for (Map<String, Object> item : (List<Map<String, Object>>) z.get("attach")) {
						if (u.filename().matches(java.util.regex.Pattern.quote((String) item.get("name")) + "\\d*\\.jpg")) {
							((List<Object>) item.get("reply")).add(store(u));
						}
					}
				}
			}
			z.put("reply", p.get("prjreply"));
			z.put("status", "已完成");
			return ok();
		}
		case "GetMaterialProfile": {
			Map<String, Object> m = (Map<String, Object>) prj.get("materials");
			Map<String, Object> r = ok();
			String[][] keys = { { "钢筋", "gj" }, { "木材", "mc" }, { "水泥", "sn" } };
			for (String[] k : keys) {
				Map<String, Object> one = (Map<String, Object>) m.getOrDefault(k[0], Map.of("curr", "0", "total", "0"));
				r.put(k[1] + "curr", one.get("curr"));
				r.put(k[1] + "total", one.get("total"));
			}
			return r;
		}
		case "GetMaterialHistory": {
			Map<String, Object> one = (Map<String, Object>) ((Map<String, Object>) prj.get("materials")).get(p.get("name"));
			return ok("d", one == null ? List.of() : one.get("history"));
		}
		case "GetStaffProfile": {
			int[] n = new int[4];
			for (Map<String, Object> st : (List<Map<String, Object>>) prj.get("staff")) {
				int k = "nor".equals(st.get("kind")) ? 0 : 2;
				n[k] += Boolean.TRUE.equals(st.get("onsite")) ? 1 : 0;
				n[k + 1]++;
			}
			return ok("norcur", String.valueOf(n[0]), "norsum", String.valueOf(n[1]), "specur", String.valueOf(n[2]), "spesum",
					String.valueOf(n[3]));
		}
		case "GetNorStaffList":
		case "GetSpeStaffList": {
			String kind = op.startsWith("GetNor") ? "nor" : "spe";
			Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
			for (Map<String, Object> st : (List<Map<String, Object>>) prj.get("staff")) {
				if (kind.equals(st.get("kind"))) {
					groups.computeIfAbsent((String) find("worktypes", "id", st.get("worktype")).get("name"), k -> new ArrayList<>()).add(st);
				}
			}
			List<Object> d = new ArrayList<>();
			groups.forEach((name, people) -> {
				List<Object> users = new ArrayList<>();
				int curr = 0;
				for (Map<String, Object> st : people) {
					users.add(Map.of("name", st.get("name"), "staffid", st.get("staffid"), "pic", st.get("pic"), "addr", st.get("addr"),
							"salay", st.get("salay")));
					curr += Boolean.TRUE.equals(st.get("onsite")) ? 1 : 0;
				}
				d.add(Map.of("name", name, "curr", String.valueOf(curr), "all", String.valueOf(people.size()), "users", users));
			});
			return ok("d", d);
		}
		case "GetNorStaffInfo":
		case "GetSpeStaffInfo":
		case "SaveStaffPic":
		case "SaveStaffIdPic":
		case "SaveStaffSalary": {
			Map<String, Object> st = row(prj, "staff", p.get("staffid"));
			if (st == null) {
				return fail("人员不存在");
			}
			if (op.endsWith("Info")) {
				Map<String, Object> d = new LinkedHashMap<>(st);
				d.put("worktype", find("worktypes", "id", st.get("worktype")).get("name"));
				return ok("d", d);
			}
			if (op.equals("SaveStaffSalary")) {
				if (!String.valueOf(p.get("salary")).matches("\\d+(\\.\\d+)?")) {
					return fail("时薪格式错误");
				}
				st.put("salay", p.get("salary"));
				return ok();
			}
			List<Upload> image = up.get("imgfile");
			if (image == null) {
				return fail("请选择图片");
			}
			st.put(op.equals("SaveStaffPic") ? "pic" : "idpic", store(image.get(0)));
			return ok();
		}
		case "GetWorkTypeList":
			return ok("d", list("worktypes"));
		case "GetDutyReport": {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			Map<String, Map<String, Object>> people = new LinkedHashMap<>();
			double hours = 0, salary = 0;
			for (Map<String, Object> r : (List<Map<String, Object>>) prj.get("duty")) {
				Date date = new Date(System.currentTimeMillis() - Long.parseLong(String.valueOf(r.get("daysago"))) * 86400000L);
				String when = day.format(date);
				Map<String, Object> st = row(prj, "staff", r.get("eid"));
				if (when.compareTo(p.getOrDefault("date1", "")) < 0 || when.compareTo(p.getOrDefault("date2", "")) > 0
						|| !"0".equals(p.get("worktypeid")) && !st.get("worktype").equals(p.get("worktypeid"))
						|| !String.valueOf(st.get("name")).contains(p.getOrDefault("keywords", ""))) {
					continue;
				}
				double h = Double.parseDouble((String) r.get("hours")), pay = h * Double.parseDouble((String) st.get("salay"));
				hours += h;
				salary += pay;
				Map<String, Object> row = people.computeIfAbsent((String) st.get("staffid"), k -> new LinkedHashMap<>(
						Map.of("eid", k, "fullname", st.get("name"), "h", 0.0, "pay", 0.0, "items", new ArrayList<>())));
				row.put("h", (Double) row.get("h") + h);
				row.put("pay", (Double) row.get("pay") + pay);
				((List<Object>) row.get("items")).add(Map.of("dutyhours", new SimpleDateFormat("MM-dd").format(date) + " " + r.get("hours") + "小时",
						"records", r.get("records")));
			}
			List<Object> d = new ArrayList<>();
			for (Map<String, Object> row : people.values()) {
				row.put("dayhours", String.format("%.1f", row.remove("h")));
				row.put("daysalary", String.format("%.2f", row.remove("pay")));
				d.add(row);
			}
			int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
			return ok("totalhours", String.format("%.1f", hours), "totalsalary", String.format("%.2f", salary), "total",
					String.valueOf(d.size()), "d", d.subList(Math.min(d.size(), (page - 1) * 20), Math.min(d.size(), page * 20)));
		}
		case "GetSGTZList":
			return ok("d", prj.get("sgtz"));
		case "GetFLFGList":
			return ok("d", prj.get("flfg"));
		case "GetProjectInfo4Yanshou": {
			Map<String, Object> details = (Map<String, Object>) prj.get("details");
			Map<String, Object> manager = (Map<String, Object>) ((List<Object>) ((Map<String, Object>) ((List<Object>) prj.get("contacts")).get(0)).get("items")).get(0);
			return ok("d", Map.of("name", prj.get("name"), "sgdw", details.get("sgdw"), "jldw", details.get("jldw"), "manager",
					manager.get("name"), "managertel", manager.get("tel"), "progress", details.get("prjprogress")));
		}
		case "GetYanshouTypeList":
			return ok("d", new ArrayList<>(((Map<String, Object>) db.get("yanshoutypes")).keySet()));
		case "GetYanShouAttachDeparts": {
			List<Object> d = new ArrayList<>();
			for (Object name : (List<Object>) ((Map<String, Object>) db.get("yanshoutypes")).getOrDefault(p.get("type"), List.of())) {
				d.add(Map.of("attachname", name));
			}
			return ok("d", d);
		}
		case "SaveYanShouAndPic": {
			if (!((Map<String, Object>) db.get("yanshoutypes")).containsKey(p.get("type"))) {
				return fail("验收类型错误");
			}
			List<Map<String, Object>> records = (List<Map<String, Object>>) prj.get("yanshou");
			Map<String, Object> manager = (Map<String, Object>) ((List<Object>) ((Map<String, Object>) ((List<Object>) prj.get("contacts")).get(0)).get("items")).get(0);
			Map<String, Object> y = new LinkedHashMap<>();
			y.put("id", String.valueOf(200 + records.size()));
			y.put("yscode", "YS-" + today("yyyyMMdd") + "-" + (records.size() + 1));
			y.put("type", p.get("type"));
			y.put("content", p.get("content"));
			y.put("applydate", today("yyyy-MM-dd"));
			y.put("status", "未处理");
			y.put("manger", manager.get("name"));
			y.put("mobile", manager.get("tel"));
			y.put("result", "");
			y.put("checker", "");
			y.put("checkdate", "");
			List<Object> attach = new ArrayList<>();
			for (List<Upload> parts : up.values()) {
				for (Upload u : parts) {
					attach.add(Map.of("name", u.filename().replaceAll("\\.jpg$", ""), "url", store(u)));
				}
			}
			y.put("attach", attach);
			records.add(y);
			return ok("ysid", y.get("id"));
		}
		case "GetProjectVedio":
			return ok("d", prj.get("videos"));
		case "GetMessageSum":
			return ok("sum", String.valueOf(unread(username)));
		case "GetEnvironment": {
			Map<String, Object> env = new LinkedHashMap<>();
			for (String k : new String[] { "tianqi", "qiya", "wendu", "fengsu", "shidu" }) {
				env.put(k, p.get(k));
			}
			env.put("time", today("yyyy-MM-dd HH:mm:ss"));
			((List<Object>) prj.computeIfAbsent("environment", k -> new ArrayList<>())).add(env);
			return ok();
		}
		default:
			return fail("不支持的操作：" + op);
		}
	}

	/** A row of a project's table by id. */
	static Map<String, Object> row(Map<String, Object> prj, String table, Object id) {
		for (Map<String, Object> r : (List<Map<String, Object>>) prj.get(table)) {
			if (r.getOrDefault("id", r.get("staffid")).equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** A row by id in any of the user's projects. */
	static Map<String, Object> rowOfUser(Map<String, Object> user, String table, Object id) {
		for (Object pid : (List<Object>) user.get("projects")) {
			Map<String, Object> r = row(find("projects", "id", pid), table, id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** A rectification's items with their photos before (pic) and after (reply). */
	static List<Object> attach(Map<String, Object> z) {
		List<Object> attach = new ArrayList<>();
		for (Map<String, Object> a : (List<Map<String, Object>>) z.get("attach")) {
			Map<String, Object> item = new LinkedHashMap<>(a);
			item.put("smallpic", a.get("pic"));
			item.put("smallreply", a.get("reply"));
			attach.add(item);
		}
		return attach;
	}

	/** Days left to the completion date: "-" without one, "已竣工" once it is reached. */
	static String days(Map<String, Object> prj) {
		try {
			Date end = new SimpleDateFormat("yyyy年MM月dd日").parse(String.valueOf(prj.get("enddate")));
			Date now = new SimpleDateFormat("yyyy-MM-dd").parse(today("yyyy-MM-dd"));
			long days = (end.getTime() - now.getTime()) / 86400000L;
			return days > 0 ? String.valueOf(days) : "已竣工";
		} catch (Exception e) {
			return "-";
		}
	}

	/** A project is VIP until its vip date. */
	static boolean isVip(Map<String, Object> prj) {
		return String.valueOf(prj.getOrDefault("vipdate", "")).compareTo(today("yyyy-MM-dd")) >= 0;
	}

	/** A message with the sender, time and text under both sets of names the app reads. */
	static Map<String, Object> message(Map<String, Object> m) {
		Map<String, Object> r = new LinkedHashMap<>(m);
		r.put("senduser", m.get("sendusername"));
		r.put("sendtime", m.get("createdatetime"));
		r.put("content", m.get("details"));
		return r;
	}

	static int unread(String username) {
		int n = 0;
		for (Map<String, Object> m : list("messages")) {
			if (username.equals(m.get("touser")) && "N".equals(m.get("isread"))) {
				n++;
			}
		}
		return n;
	}

	/** Weather of a province's city; the forecast's days start today. */
	static Object weather(Map<String, String> p) {
		Map<String, Object> province = (Map<String, Object>) ((Map<String, Object>) db.get("weather")).get(p.get("province"));
		Map<String, Object> city = province == null ? null : (Map<String, Object>) province.get(p.get("city"));
		if (city == null) {
			return Map.of("retCode", "20402", "msg", "查询不到该城市的天气");
		}
		Map<String, Object> result = new LinkedHashMap<>(city);
		List<Object> future = new ArrayList<>();
		long day = System.currentTimeMillis();
		for (Object f : (List<Object>) city.get("future")) {
			Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) f);
			m.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)));
			day += 86400000L;
			future.add(m);
		}
		result.put("future", future);
		result.put("province", p.get("province"));
		result.put("city", p.get("city"));
		return Map.of("retCode", "200", "msg", "success", "result", List.of(result));
	}

	/**
	 * The video platform's web service: its users log in by name (sent URL-encoded twice) and
	 * password, then ask by user id (URL-encoded twice) for their level and the two device trees.
	 * Null (answered 404) for an unknown page or a refused user.
	 */
	static Object easy7(String page, Map<String, String> p) {
		Map<String, Object> platform = (Map<String, Object>) db.get("easy7");
		if (page.equals("LogIn.jsp")) {
			Map<String, Object> user = easy7User("name", p.get("UserName"));
			return user != null && user.get("password").equals(p.get("Password"))
					? Map.of("ret", 0, "content", user.get("id")) : Map.of("ret", 1, "content", "用户名或密码错误");
		}
		Map<String, Object> user = easy7User("id", p.get("CurrentUserId"));
		if (user == null || page.endsWith("Tree.jsp") && !user.get("password").equals(p.get("Password"))) {
			return null;
		}
		switch (page) {
		case "GetUserInfoByUserId.jsp":
			Map<String, Object> asked = easy7User("id", p.get("Id"));
			return asked == null ? null : Map.of("level", Integer.valueOf((String) asked.get("level")));
		case "GetResourceTree.jsp":
			return tree((List<Map<String, Object>>) platform.get("servers"), null, user);
		case "GetCustomTree.jsp":
			return tree((List<Map<String, Object>>) platform.get("custom"), null, user);
		default:
			return null;
		}
	}

	static Map<String, Object> easy7User(String key, String encoded) {
		String value = encoded == null ? "" : URLDecoder.decode(encoded, StandardCharsets.UTF_8);
		for (Map<String, Object> user : (List<Map<String, Object>>) ((Map<String, Object>) db.get("easy7")).get("users")) {
			if (user.get(key).equals(value)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * A device tree as the platform sends it: every node with its items and authority, numbers as
	 * numbers, children with their parentId; a channel (a node with "ch") carries the user's
	 * authority on it, 4 view and 5 control.
	 */
	static List<Object> tree(List<Map<String, Object>> nodes, Object parentId, Map<String, Object> user) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> node : nodes) {
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> authority = new ArrayList<>();
			for (Map.Entry<String, Object> e : node.entrySet()) {
				m.put(e.getKey(), List.of("ch", "port", "typeId").contains(e.getKey()) ? Integer.valueOf((String) e.getValue()) : e.getValue());
			}
			if (node.containsKey("ch")) {
				if (((List<Object>) user.get("view")).contains(node.get("id"))) {
					authority.add(4);
				}
				if (((List<Object>) user.get("control")).contains(node.get("id"))) {
					authority.add(5);
				}
			}
			if (parentId != null) {
				m.put("parentId", parentId);
			}
			m.put("authority", authority);
			m.put("items", tree((List<Map<String, Object>>) node.getOrDefault("items", List.of()), node.get("id"), user));
			out.add(m);
		}
		return out;
	}

	/** A small JSON reader and writer. */
	static class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String s) {
			return new Json(s).value();
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		private Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				ws();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					ws();
					String k = (String) value();
					ws();
					i++;
					m.put(k, value());
					ws();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				ws();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
					ws();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if (c == 'n') {
							c = '\n';
						}
					}
					b.append(c);
				}
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			return word.equals("null") ? null : word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : word;
		}

		static String write(Object o) {
			if (o == null) {
				return "null";
			}
			if (o instanceof Map) {
				StringBuilder b = new StringBuilder("{");
				for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
					b.append(b.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
				}
				return b.append('}').toString();
			}
			if (o instanceof List) {
				StringBuilder b = new StringBuilder("[");
				for (Object v : (List<Object>) o) {
					b.append(b.length() > 1 ? "," : "").append(write(v));
				}
				return b.append(']').toString();
			}
			if (o instanceof Boolean || o instanceof Integer) {
				return o.toString();
			}
			StringBuilder b = new StringBuilder("\"");
			for (char c : o.toString().toCharArray()) {
				b.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : String.valueOf(c));
			}
			return b.append('"').toString();
		}
	}
}
