/*
 * Answers the app's named calls from in-memory JSON records: the constructor parses the seed and
 * the region tree, then registers one handler per call name in the api map. call passes the body
 * through AESUtil.decrypt, parses it, checks its sign, maps the token to a doctor record unless
 * the name is in NO_TOKEN, runs the handler and wraps the result with status, message and
 * returntime. Handlers share the fields p, me, token and msg, which call sets per request while
 * holding the object's lock. A Fail carries its status into the reply, and any other
 * RuntimeException gives -1. CheckVerifyCode trades a code for a code_token, which useCode removes
 * on first use.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.braberio.onlinehospitaldoctor.request.httpUtils.AESUtil;
import com.braberio.onlinehospitaldoctor.request.httpUtils.Utils;
import com.braberio.onlinehospitaldoctor.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The endpoints of the replacement backend (see HospitalServer). State is kept in memory as fastjson records,
 * loaded from hospital-seed.json; each endpoint name maps to a small handler that computes its reply from the
 * state and the request parameters.
 */
class Backend {
    static final int PAGE = 20;
    /** Calls the app sends without a token. */
    static final Set<String> NO_TOKEN = new HashSet<>(Arrays.asList("SendVerifyCode", "CheckVerifyCode", "DoctorLogin",
            "DoctorReg", "ForgotPwdBack", "GetSysAdvertList", "GetSysMedTypeList", "GetDosageUnitList", "GetUsageList",
            "GetFrequencyList", "GetMedicineInfo", "GetHospitals", "GetSysConfig"));
    /** Parameters stored as numbers. */
    static final Set<String> INTS = new HashSet<>(Arrays.asList("sex", "is_allergic", "liver_func", "renal_func",
            "procreate_status", "is_med_inqury", "is_image_consult", "is_bespeak_treat", "is_famliy_doctor"));
    static final String[] STATUS = {
            "booking_orders", "1:待确认,2:已确认,3:已完成,-1:已取消",
            "graphic_orders", "1:待确认,2:咨询中,3:已结束,-1:已取消",
            "inquiry_orders", "1:待开药,2:待审核,3:已完成,-1:已取消",
            "family_orders", "1:待签约,2:已签约,3:已结束,-1:已取消",
            "consultations", "0:申请中,1:已确认,2:已完成,-1:已取消",
            "transfers", "0:申请中,1:已确认,2:已完成,-1:已取消",
            "consults", "0:待接诊,1:咨询中,2:已结束,3:已关闭,-1:已取消",
            "forums", "0:审核中,1:已通过,-1:未通过",
            "union", "-1:未申请,0:审核中,1:已通过,2:未通过"};
    /** Doctor view key -> suffix of the apply_/bes_/tran_ keys in consultation and referral orders. */
    static final String[] PREFIXED = {"logo:logo", "doc_name:doc_name", "hx_user_name:hx_name", "dep_name:dep_name",
            "career:career_name", "expert_name:expert_name", "hos_name:hos_name", "hos_phone:hos_phone",
            "pro_name:hos_proname", "city_name:hos_cityname", "reg_name:hos_regname", "hos_address:hos_address",
            "latitude:hos_latitude", "longitude:hos_longitude"};
    static final String DOC_TEXT = "doc_name,logo,phone,hos_id,hos_name,dep_id,dep_name,career,expert_name,check_remarks,"
            + "balance,introduction,article,prize,message,hos_phone,hos_address,longitude,latitude,pro_id,city_id,reg_id,"
            + "pro_name,city_name,reg_name,hos_city_name,hx_user_name,hx_user_pwd,hos_type";
    /** The titles of PerfectInfoActivity's career_id 1-4. */
    static final String CAREERS = ",主任医师,副主任医师,主治医师,住院医师";
    static final String MEMBER = "mem_name,relationship,sex,birthday,cardid,phone,weight,is_allergic,allergic_history,"
            + "disease_history,liver_func,renal_func,procreate_status";
    static final String ARCHIVE = "in_time,rep_time,rep_name,data_time,data_name,data_part,hos_name,dep_name,diagnosis";
    static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject o) -> o.getString("create_time")).reversed();

    interface H {
        Object run();
    }

    static class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    final JSONObject db;
    /** Rows a page holds. */
    int pageSize = PAGE;
    private final String files;
    private final Map<String, H> api = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();        // token -> doc_id
    private final Map<String, String[]> codes = new HashMap<>();       // phone -> {code_type, code}
    private final Map<String, String> codeTokens = new HashMap<>();    // code_token -> phone:code_type
    private final Random random = new Random();
    private int seq = 1000;
    // the request being answered
    private JSONObject p;
    private JSONObject me;
    private String token;
    private String msg;

    Backend(String seed, String regions, String files) {
        this.db = JSON.parseObject(seed);
        this.files = files;
        regions(JSON.parseArray(regions));
        auth();
        reference();
        patients();
        orders();
        forum();
        wallet();
    }

    /** Answers one call: the JSON text of {status, message, returntime, result}. */
    synchronized String call(String name, String content, String headerToken) {
        JSONObject reply = new JSONObject(true);
        Object result;
        msg = "成功";
        try {
            H h = api.get(name);
            if (h == null) {
                throw new Fail("-1", "接口不存在");
            }
            try {
                p = JSON.parseObject(AESUtil.decrypt(content.getBytes("UTF-8")));
            } catch (Exception e) {
                p = null;
            }
            if (p == null) {
                throw new Fail("-1", "参数错误");
            }
            if (!Tools.setMd5(Utils.formatParaMap2(p)).toUpperCase().equals(p.getString("sign"))) {
                throw new Fail("-1", "签名错误");
            }
            me = null;
            token = s("token").isEmpty() && headerToken != null ? headerToken : s("token");
            if (!NO_TOKEN.contains(name)) {
                me = findOr("doctors", "doc_id", tokens.get(token));
                if (me == null) {
                    throw new Fail("-100003", "登录已失效，请重新登录");
                }
            }
            result = h.run();
            reply.put("status", "200");
        } catch (Fail f) {
            reply.put("status", f.status);
            msg = f.getMessage();
            result = null;
        } catch (RuntimeException e) {
            reply.put("status", "-1");
            msg = "服务器错误：" + e;
            result = null;
        }
        reply.put("message", msg);
        reply.put("returntime", now());
        reply.put("result", result == null ? new JSONObject() : result);
        return JSON.toJSONString(reply);
    }

    /** The last verification code "sent by SMS" to the phone. */
    synchronized String verifyCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[1];
    }

    // ---------------------------------------------------------------- account, settings, alliance

    private void auth() {
        on("SendVerifyCode", () -> {
            String phone = s("phone"), type = s("code_type");
            if (!phone.matches("1\\d{10}")) {
                throw fail("请输入正确的手机号");
            }
            boolean known = doctorByPhone(phone) != null;
            if ("1".equals(type) && known) {
                throw fail("该手机号已注册");
            }
            if (!"1".equals(type) && !known) {
                throw fail("该手机号未注册");
            }
            codes.put(phone, new String[]{type, String.format("%06d", random.nextInt(1000000))});
            return ok("验证码已发送");
        });
        on("CheckVerifyCode", () -> {
            String[] c = codes.get(s("phone"));
            if (c == null || !c[0].equals(s("code_type")) || !c[1].equals(s("code"))) {
                throw fail("验证码错误");
            }
            codes.remove(s("phone"));
            String t = UUID.randomUUID().toString();
            codeTokens.put(t, s("phone") + ":" + s("code_type"));
            return obj("code_token", t);
        });
        on("DoctorLogin", () -> {
            JSONObject d = doctorByPhone(s("user_name"));
            if (p.containsKey("code_token")) {
                useCode(s("user_name"), "2");
            } else if (d == null || !d.getString("user_pwd").equals(s("user_pwd"))) {
                throw fail("账号或密码错误");
            }
            if (d == null) {
                throw fail("该手机号未注册");
            }
            String t = UUID.randomUUID().toString().replace("-", "");
            tokens.put(t, d.getString("doc_id"));
            msg = "登录成功";
            return obj("token", t);
        });
        on("DoctorLogout", () -> {
            tokens.remove(token);
            return ok("已退出登录");
        });
        on("DoctorReg", () -> {
            String phone = s("phone");
            useCode(phone, "1");
            if (doctorByPhone(phone) != null) {
                throw fail("该手机号已注册");
            }
            if (s("user_pwd").length() < 6) {
                throw fail("密码不能少于6位");
            }
            t("doctors").add(obj("doc_id", id(), "phone", phone, "user_pwd", s("user_pwd"), "sex", 0, "check_status", 0,
                    "hx_user_name", "dr" + phone, "hx_user_pwd", "123456", "balance", "0.00"));
            return ok("注册成功");
        });
        on("ForgotPwdBack", () -> {
            useCode(s("phone"), "3");
            JSONObject d = doctorByPhone(s("phone"));
            if (d == null) {
                throw fail("该手机号未注册");
            }
            if (s("user_pwd").length() < 6) {
                throw fail("密码不能少于6位");
            }
            d.put("user_pwd", s("user_pwd"));
            return ok("密码已重置，请重新登录");
        });
        on("GetDoctorInfo", () -> docView(me));
        on("GetDoctorInfoAuditInfo", () -> docView(me));
        on("DoctorInfoAudit", () -> {
            Set<String> fixed = new HashSet<>(Arrays.asList("token", "sign", "requesttime", "doc_id", "phone", "user_pwd",
                    "check_status", "balance"));
            // a hospital picked from GetHospitals has its own type and region; a hand-filled one (no hos_id) sends them
            Set<String> own = new HashSet<>(Arrays.asList("hos_type", "pro_id", "city_id", "reg_id"));
            for (Map.Entry<String, Object> e : p.entrySet()) {
                if (!s("hos_id").isEmpty() && own.contains(e.getKey())) {
                    me.remove(e.getKey());
                } else if (!fixed.contains(e.getKey())) {
                    me.put(e.getKey(), e.getValue());
                }
            }
            me.put("career", label(CAREERS, i("career_id")));
            me.put("expert_name", ills(s("expert"), false));
            me.put("check_status", 1);
            me.put("check_remarks", "");
            return ok("提交成功，请等待审核");
        });
        on("GetSysConfig", () -> db.getJSONObject("sysconfig"));
        on("GetServiceSetInfo", () -> pick(me, "is_med_inqury,is_image_consult,image_price,is_bespeak_treat,"
                + "bespeak_treat_price,is_famliy_doctor,one_week_price,one_month_price,three_month_price"));
        on("SetServiceInfo", () -> {
            String prices = "image_price,bespeak_treat_price,one_week_price,one_month_price,three_month_price";
            for (String k : prices.split(",")) {
                if (p.containsKey(k) && !s(k).matches("\\d+(\\.\\d{1,2})?")) {
                    throw fail("请输入正确的价格");
                }
            }
            set(me, "is_med_inqury,is_image_consult,is_bespeak_treat,is_famliy_doctor," + prices, false);
            return ok("设置成功");
        });
        on("GetUnionInfo", () -> {
            JSONObject u = cp(db.getJSONObject("union"));
            JSONObject a = pick(new JSONObject(), "hos_name,linkman,phone,pro_id,pro_name,city_id,city_name,reg_id,reg_name,address");
            a.put("check_status", -1);
            if (me.containsKey("union_apply")) {
                a.putAll(me.getJSONObject("union_apply"));
            }
            a.put("check_status_name", name("union", a.getIntValue("check_status")));
            u.put("apply", a);
            return u;
        });
        on("ApplyUnion", () -> {
            JSONObject a = me.getJSONObject("union_apply");
            if (a != null && (a.getIntValue("check_status") == 0 || a.getIntValue("check_status") == 1)) {
                throw fail("您已提交申请，请勿重复申请");
            }
            String keys = "hos_name,linkman,phone,pro_id,city_id,reg_id,address";
            for (String k : keys.split(",")) {
                if (s(k).trim().isEmpty()) {
                    throw fail("请完善申请信息");
                }
            }
            a = set(obj("check_status", 0, "pro_name", region(s("pro_id")), "city_name", region(s("city_id")),
                    "reg_name", region(s("reg_id"))), keys, true);
            me.put("union_apply", a);
            return ok("申请已提交，请等待审核");
        });
    }

    // ---------------------------------------------------------------- reference data, drugs, doctors

    private void reference() {
        on("GetSysAdvertList", () -> all(filter(rows("adverts"), o -> is(o, "advert_class", ""))));
        on("GetHospitals", () -> page(filter(rows("hospitals"), o -> has(o, "hos_name", "address")), "hosps", this::hospView));
        on("GetSysDeptIllList", () -> all(rows("departments")));
        on("GetSysDeptList", () -> all(rows("departments")));
        on("GetSysMedTypeList", () -> all(rows("med_types")));
        on("GetMedUseTypeList", () -> all(rows("use_types")));
        on("GetDosageUnitList", () -> names("units", "unit_name"));
        on("GetUsageList", () -> names("usages", "usage_name"));
        on("GetFrequencyList", () -> names("frequencies", "fre_name"));
        on("GetMedicineList", () -> page(filter(rows("medicines"), o -> is(o, "type_id", "0")
                && is(o, "use_type_one_id", "0") && is(o, "use_type_two_id", "0")
                && has(o, "med_name", "brand", "indication")), "list", this::cp));
        on("GetMedicineInfo", () -> find("medicines", "med_id", s("med_id")));
        on("GetDoctorList", () -> {
            List<JSONObject> l = rows("doctors").stream().filter(d -> d != me && d.getIntValue("check_status") == 2)
                    .map(this::docView).filter(v -> is(v, "dep_id", "0") && is(v, "pro_id", "0") && is(v, "city_id", "0")
                            && is(v, "reg_id", "0") && has(v, "doc_name", "hos_name", "dep_name", "expert_name"))
                    .collect(Collectors.toList());
            String ord = s("ord_type");
            if ("1".equals(ord)) {
                l.sort(Comparator.comparingDouble(v -> v.getDoubleValue("image_price")));
            } else if ("2".equals(ord) || "3".equals(ord)) {
                String k = "2".equals(ord) ? "sales" : "score";
                l.sort(Comparator.comparingDouble((JSONObject v) -> v.getDoubleValue(k)).reversed());
            }
            return page(l, "list", v -> v);
        });
        on("GetDoctorDetail", () -> {
            JSONObject v = docView(find("doctors", "doc_id", s("doc_id")));
            v.put("messageX", v.get("message"));
            v.put("isconcern", follow(s("doc_id")) == null ? 0 : 1);
            return v;
        });
        on("GetDrFollowList", () -> page(filter(rows("follows"), this::mine), "list", f -> {
            JSONObject v = docView(doctor(f.getString("con_doc_id")));
            v.put("con_doc_id", f.getString("con_doc_id"));
            return v;
        }));
        on("AddFollow", () -> {
            doctor(s("con_doc_id"));
            if (s("con_doc_id").equals(myId())) {
                throw fail("不能关注自己");
            }
            if (follow(s("con_doc_id")) != null) {
                throw fail("您已关注该医生");
            }
            t("follows").add(obj("doc_id", myId(), "con_doc_id", s("con_doc_id"), "create_time", now()));
            return ok("关注成功");
        });
        on("CancelFollow", () -> {
            JSONObject f = follow(s("con_doc_id"));
            if (f == null) {
                throw fail("您尚未关注该医生");
            }
            remove("follows", f);
            return ok("已取消关注");
        });
    }

    // ---------------------------------------------------------------- patients, archives, prescriptions

    private void patients() {
        on("GetMemberList", () -> page(filter(rows("members"), m -> linked(m) && has(m, "mem_name", "phone")), "list",
                this::memView));
        on("GetMemberInfo", () -> memView(member(s("mem_id"))));
        on("AddMember", () -> {
            if (s("mem_name").trim().isEmpty()) {
                throw fail("请输入患者姓名");
            }
            JSONObject m = set(obj("mem_id", id(), "doc_ids", new JSONArray(new ArrayList<>(Arrays.asList(myId()))),
                    "famliy_history", "", "nickname", s("mem_name"), "user_logo", "", "user_hx_name", "", "signs",
                    new JSONArray()), MEMBER, true);
            t("members").add(m);
            return ok("添加成功");
        });
        on("EditMember", () -> {
            set(myMember(), MEMBER, false);
            return ok("修改成功");
        });
        on("RemoveMember", () -> {
            myMember().getJSONArray("doc_ids").remove(myId());
            return ok("删除成功");
        });
        on("RelationMember", () -> {
            JSONObject m = member(s("mem_id"));
            if (linked(m)) {
                throw fail("该患者已是您的患者");
            }
            m.getJSONArray("doc_ids").add(myId());
            return ok("绑定成功");
        });
        for (String h : new String[]{"DiseaseHistory:disease_history", "AllergicHistory:allergic_history",
                "FamliyHistory:famliy_history"}) {
            String[] x = h.split(":");
            on("Edit" + x[0], () -> {
                JSONObject m = set(member(s("mem_id")), x[1], false);
                if ("allergic_history".equals(x[1])) {
                    m.put("is_allergic", s(x[1]).trim().isEmpty() ? 0 : 1);
                }
                return ok("保存成功");
            });
        }
        for (String a : new String[]{"MedicalRecord:records:rec_id", "PhyExaReport:phy_reports:rep_id",
                "InspectReport:inspect_reports:rep_id", "ImageData:image_data:data_id"}) {
            String[] x = a.split(":");
            String table = x[1], key = x[2];
            on("Get" + x[0], () -> {
                JSONObject r = cp(find(table, key, s(key)));
                r.put("imgs", imgs(r.getJSONArray("imgs")));
                return r;
            });
            on("Get" + x[0] + "List", () -> page(filter(rows(table), r -> r.getString("mem_id").equals(s("mem_id"))),
                    "list", r -> patient(cp(r), member(r.getString("mem_id")))));
            on("Add" + x[0], () -> {
                member(s("mem_id"));
                t(table).add(0, set(obj(key, id(), "mem_id", s("mem_id"), "create_time", now(), "imgs", urls(p.get("imgs"))),
                        ARCHIVE, false));
                return ok("添加成功");
            });
            on("Edit" + x[0], () -> {
                set(find(table, key, s(key)), ARCHIVE, false).put("imgs", urls(p.get("imgs")));
                return ok("修改成功");
            });
            on("Remove" + x[0], () -> {
                remove(table, find(table, key, s(key)));
                return ok("删除成功");
            });
        }
        on("GetSignsDetection", () -> {
            JSONArray rows = member(s("mem_id")).getJSONArray("signs");
            String[] keys = {"weight", "diastolic_pressure", "systolic_pressure", "blood_sugar"};
            JSONObject r = new JSONObject();
            for (int c = 0; c < keys.length; c++) {
                final int col = c;
                List<String> vals = rows.stream().map(x -> ((JSONArray) x).getString(col)).collect(Collectors.toList());
                Comparator<String> num = Comparator.comparingDouble(Double::parseDouble);
                r.put("new_" + keys[c], vals.isEmpty() ? "" : vals.get(vals.size() - 1));
                r.put("high_" + keys[c], vals.isEmpty() ? "" : vals.stream().max(num).get());
                r.put("low_" + keys[c], vals.isEmpty() ? "" : vals.stream().min(num).get());
            }
            int[] bands = new int[4];   // 体温：偏低 / 正常 / 低热 / 高热
            for (Object x : rows) {
                double t = ((JSONArray) x).getDoubleValue(4);
                bands[t < 36 ? 0 : t < 37.3 ? 1 : t < 38.5 ? 2 : 3]++;
            }
            for (int k = 0; k < 4; k++) {
                r.put("temperature" + (k + 1), String.valueOf(bands[k]));
            }
            return r;
        });
        on("AddPrescription", () -> {
            prescription(member(s("mem_id")).getString("mem_id"), "");
            return ok("处方已开具");
        });
        on("GetPrescriptionList", () -> page(filter(rows("prescriptions"), o -> mine(o) && is(o, "mem_id", "")), "list",
                this::prescriptionView));
        on("GetDocPrescriptionInfo", () -> {
            // order_id: an inquiry order's id, or the pre_id of a patient's prescription (RecordListActivity)
            JSONObject pre = findOr("prescriptions", "pre_id", s("order_id"));
            pre = pre != null && mine(pre) ? pre
                    : findOr("prescriptions", "order_id", order("inquiry_orders", "doc_id").getString("order_id"));
            if (pre == null) {
                throw fail("该订单暂无处方");
            }
            return prescriptionView(pre);
        });
    }

    // ---------------------------------------------------------------- orders, consultations, referrals

    private void orders() {
        String b = "booking_orders", g = "graphic_orders", q = "inquiry_orders", f = "family_orders",
                c = "consultations", t = "transfers";
        list("GetBookingOrderList", b, "orders", "doc_id");
        list("GetGraphicOrderList", g, "list", "doc_id");
        list("GetInquiryOrderList", q, "list", "doc_id");
        list("GetFamilyOrderList", f, "list", "doc_id");
        list("GetConsultationList", c, "list", "bes_doc_id");
        list("GetApplyConsultationList", c, "list", "apply_doc_id");
        list("GetTransferTreatList", t, "list", "tran_doc_id");
        list("GetApplyTransferTreatList", t, "list", "apply_doc_id");
        on("GetBookingOrderInfo", () -> orderView(b, order(b, "doc_id")));
        on("GetGraphicOrderInfo", () -> orderView(g, order(g, "doc_id")));
        on("GetInquiryOrderInfo", () -> orderView(q, order(q, "doc_id")));
        on("GetFamilyOrderInfo", () -> orderView(f, order(f, "doc_id")));
        on("GetConsultationInfo", () -> orderView(c, order(c, "apply_doc_id", "bes_doc_id")));
        on("GetTransferTreatInfo", () -> orderView(t, order(t, "apply_doc_id", "tran_doc_id")));
        flow("ConfirmBookingOrder", b, 1, 2, "预约已确认", null, "doc_id");
        flow("CancelBookingOrder", b, 1, -1, "订单已取消", null, "doc_id");
        flow("ConfirmGraphicOrder", g, 1, 2, "订单已确认", o -> consult(o.getString("con_id")).put("con_status", 1), "doc_id");
        flow("CancelGraphicOrder", g, 1, -1, "订单已取消", o -> consult(o.getString("con_id")).put("con_status", -1), "doc_id");
        flow("CancelInquiryOrder", q, 1, -1, "订单已取消", null, "doc_id");
        flow("ConfirmFamilyOrder", f, 1, 2, "签约成功", null, "doc_id");
        flow("CancelFamilyOrder", f, 1, -1, "订单已取消", null, "doc_id");
        flow("ConfirmConsultationOrder", c, 0, 1, "已接受会诊", null, "bes_doc_id");
        flow("FinishConsultationOrder", c, 1, 2, "会诊已完成", null, "bes_doc_id");
        flow("CancelConsultationOrder", c, 0, -1, "会诊已取消", null, "apply_doc_id", "bes_doc_id");
        flow("ConfirmTransferTreatOrder", t, 0, 1, "已接诊", null, "tran_doc_id");
        flow("FinishTransferTreatOrder", t, 1, 2, "转诊已完成", null, "tran_doc_id");
        flow("CancelTransferTreatOrder", t, 0, -1, "转诊已取消", null, "apply_doc_id", "tran_doc_id");
        on("ConfirmInquiryOrder", () -> {
            JSONObject o = order(q, "doc_id");
            if (o.getIntValue("order_status") != 1) {
                throw fail("订单状态已变更，请刷新后重试");
            }
            if (p.containsKey("pre_json")) {
                prescription(o.getString("mem_id"), o.getString("order_id"));
            }
            o.put("order_status", 2);
            o.put("confirm_time", now());
            return ok("处方已提交，等待药师审核");
        });
        on("SubmitConsultationOrder", () -> submit(c, "bes_doc_id", "HZ", true));
        on("SubmitTransferTreatOrder", () -> submit(t, "tran_doc_id", "ZZ", false));
        on("GetGraphicsConsultList", () -> page(filter(rows("consults"), this::mine).stream().sorted(NEWEST)
                .collect(Collectors.toList()), "list", this::consultView));
        on("GetGraphicsConsult", () -> consultView(consult(s("con_id"))));
        on("AddConsultDetail", () -> {
            JSONObject con = consult(s("con_id"));
            int st = con.getIntValue("con_status");
            if (st != 0 && st != 1) {
                throw fail("咨询已结束，无法回复");
            }
            JSONArray images = urls(p.get("imgs"));
            if (s("content").trim().isEmpty() && images.isEmpty()) {
                throw fail("请输入回复内容");
            }
            JSONObject question = null;
            for (Object x : con.getJSONArray("list")) {
                if (s("detail_id").equals(((JSONObject) x).getString("detail_id"))) {
                    question = (JSONObject) x;
                }
            }
            if (question == null) {
                throw fail("该提问不存在");
            }
            question.getJSONArray("ans_list").add(obj("doc_id", myId(), "create_time", now(), "content", s("content"),
                    "images", images));
            con.put("con_status", 1);
            if (con.getIntValue("is_answer") == 0) {
                con.put("is_answer", 1);
                con.put("answer_time", now());
            }
            JSONObject o = findOr(g, "con_id", con.getString("con_id"));
            if (o != null && o.getIntValue("order_status") == 1) {
                o.put("order_status", 2);
            }
            return ok("回复成功");
        });
        on("CancelDrConsult", () -> {
            JSONObject con = consult(s("con_id"));
            if (con.getIntValue("con_status") != 0) {
                throw fail("该咨询已接诊，无法拒绝");
            }
            con.put("con_status", -1);
            JSONObject o = findOr(g, "con_id", con.getString("con_id"));
            if (o != null) {
                o.put("order_status", -1);
            }
            return ok("已拒绝该咨询");
        });
        on("GetFamliyDoctorList", () -> page(filter(rows(f), o -> mine(o) && o.getIntValue("order_status") == 2),
                "list", o -> {
                    JSONObject m = member(o.getString("mem_id"));
                    return obj("order_id", o.getString("order_id"), "hx_user_name", m.getString("user_hx_name"),
                            "user_logo", m.getString("user_logo"), "nickname", m.getString("nickname"), "content", "",
                            "time", o.getString("confirm_time"), "mes_num", 0);
                }));
        on("GetDrConversationList", () -> page(filter(rows(c), o -> o.getIntValue("order_status") == 1
                && (myId().equals(o.getString("apply_doc_id")) || myId().equals(o.getString("bes_doc_id")))), "list", o -> {
            JSONObject d = docView(doctor(o.getString(myId().equals(o.getString("apply_doc_id")) ? "bes_doc_id" : "apply_doc_id")));
            return obj("con_id", o.getString("order_id"), "doc_name", d.get("doc_name"), "dep_name", d.get("dep_name"),
                    "doc_logo", d.get("logo"), "career", d.get("career"), "hos_name", d.get("hos_name"),
                    "expert_name", d.get("expert_name"), "hx_user_name", d.get("hx_user_name"), "mes_num", 0);
        }));
    }

    // ---------------------------------------------------------------- forum

    private void forum() {
        on("GetForumsList", () -> page(filter(rows("forums"), o -> o.getIntValue("check_status") == 1
                && is(o, "forums_type", "0") && has(o, "forums_name", "content")).stream().sorted(NEWEST)
                .collect(Collectors.toList()), "list", this::forumView));
        on("GetMyForumsList", () -> page(filter(rows("forums"), o -> mine(o) && is(o, "forums_type", "0")).stream()
                .sorted(NEWEST).collect(Collectors.toList()), "list", this::forumView));
        on("GetForumsInfo", () -> {
            JSONObject o = find("forums", "forums_id", s("forums_id"));
            o.put("look_num", o.getIntValue("look_num") + 1);
            return forumView(o);
        });
        on("GetForumsComList", () -> {
            boolean top = !"2".equals(s("type"));
            List<JSONObject> l = filter(rows("comments"), o -> top
                    ? s("forums_id").equals(o.getString("forums_id")) && !o.containsKey("root_id")
                    : s("com_id").equals(o.getString("root_id")));
            JSONObject r = page(l, "list", this::commentView);
            r.put("count", l.size());
            return r;
        });
        on("Comment", () -> {
            if (s("content").trim().isEmpty()) {
                throw fail("请输入评论内容");
            }
            JSONObject c = obj("com_id", id(), "doc_id", myId(), "content", s("content"), "likes", new JSONArray(),
                    "create_time", now());
            if ("2".equals(s("type"))) {
                JSONObject to = find("comments", "com_id", s("com_id"));
                c.put("forums_id", to.getString("forums_id"));
                c.put("root_id", to.containsKey("root_id") ? to.getString("root_id") : to.getString("com_id"));
                c.put("reply_doc_id", to.getString("doc_id"));
            } else {
                c.put("forums_id", find("forums", "forums_id", s("forums_id")).getString("forums_id"));
            }
            t("comments").add(c);
            return ok("评论成功");
        });
        on("RemoveComment", () -> {
            JSONObject c = find("comments", "com_id", s("com_id"));
            if (!mine(c)) {
                throw fail("只能删除自己的评论");
            }
            t("comments").removeIf(o -> o == c || c.getString("com_id").equals(((JSONObject) o).getString("root_id")));
            return ok("删除成功");
        });
        on("Like", () -> {
            JSONArray likes = liked().getJSONArray("likes");
            if (likes.contains(myId())) {
                throw fail("您已经点过赞了");
            }
            likes.add(myId());
            return ok("点赞成功");
        });
        on("CancelLike", () -> {
            if (!liked().getJSONArray("likes").remove(myId())) {
                throw fail("您还没有点赞");
            }
            return ok("已取消点赞");
        });
        on("AddForum", () -> {
            if (s("forums_name").trim().isEmpty()) {
                throw fail("请输入标题正文");
            }
            if (s("content").trim().isEmpty()) {
                throw fail("请输入讨论正文");
            }
            int type = i("forums_type");
            if (type != 1 && type != 2) {
                throw fail("请选择上传类别");
            }
            t("forums").add(obj("forums_id", id(), "doc_id", myId(), "forums_type", type, "forums_name", s("forums_name"),
                    "content", s("content"), "check_status", 0, "look_num", 0, "likes", new JSONArray(),
                    "imgs", urls(p.get("imgs")), "video_url", s("video_url"), "video_cover", s("video_cover"),
                    "video_time_len", s("video_time_len"), "create_time", now()));
            return ok("发布成功，请等待审核");
        });
        on("RemoveForum", () -> {
            JSONObject o = find("forums", "forums_id", s("forums_id"));
            if (!mine(o)) {
                throw fail("只能删除自己的文章");
            }
            remove("forums", o);
            t("comments").removeIf(x -> o.getString("forums_id").equals(((JSONObject) x).getString("forums_id")));
            return ok("删除成功");
        });
    }

    // ---------------------------------------------------------------- wallet

    private void wallet() {
        String account = "alipay,alipay_name,bank_name,bank_account,account_holder";
        on("GetDrAccountInfo", () -> pick(me, account));
        on("BindDrAccountInfo", () -> {
            String bank = "bank_name,bank_account,account_holder", alipay = "alipay,alipay_name";
            boolean withBank = given(bank), withAlipay = given(alipay);
            if (!withBank && !withAlipay) {
                throw fail("请输入绑定信息");
            }
            if (withBank && !complete(bank)) {
                throw fail("请完善绑定银行卡的信息");
            }
            if (withAlipay && !complete(alipay)) {
                throw fail("请完善绑定支付宝的信息");
            }
            useCode(me.getString("phone"), "6");
            set(me, account, false);
            return ok("绑定成功");
        });
        on("DrWithdrawCash", () -> {
            double amount;
            try {
                amount = Double.parseDouble(s("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw fail("请输入正确的提现金额");
            }
            int type = i("with_type");
            if (type != 1 && type != 2) {
                throw fail("请选择提现方式");
            }
            if (me.getString(type == 1 ? "bank_account" : "alipay") == null
                    || me.getString(type == 1 ? "bank_account" : "alipay").isEmpty()) {
                throw fail(type == 1 ? "您还未绑定银行卡" : "您还未绑定支付宝");
            }
            double balance = me.getDoubleValue("balance");
            if (amount > balance + 1e-9) {
                throw fail("余额不足");
            }
            String left = money(balance - amount);
            me.put("balance", left);
            JSONObject w = pick(me, account);
            w.putAll(obj("doc_id", myId(), "with_status_name", "审核中", "with_time", now(), "amount", money(amount),
                    "with_type", type));
            t("withdrawals").add(0, w);
            t("details").add(0, obj("doc_id", myId(), "title", "提现", "create_time", now(), "balance", left,
                    "amount", -amount));
            return ok("提现申请已提交");
        });
        on("GetDrWithdrawList", () -> page(filter(rows("withdrawals"), this::mine), "orders", this::cp));
        on("GetWalletDetails", () -> page(filter(rows("details"), this::mine), "details", this::cp));
    }

    // ---------------------------------------------------------------- handler helpers

    private void on(String name, H h) {
        api.put(name, h);
    }

    /** An order list of the doctor in the owner column, filtered by order_status ("100" = all), newest first. */
    private void list(String name, String table, String key, String owner) {
        on(name, () -> page(rows(table).stream().filter(o -> myId().equals(o.getString(owner))
                && is(o, "order_status", "100")).sorted(NEWEST).collect(Collectors.toList()), key, o -> orderView(table, o)));
    }

    /** A status move of an order: from -> to, when the doctor is in one of the owner columns. */
    private void flow(String name, String table, int from, int to, String done, Consumer<JSONObject> then, String... owners) {
        on(name, () -> {
            JSONObject o = order(table, owners);
            if (o.getIntValue("order_status") != from) {
                throw fail("订单状态已变更，请刷新后重试");
            }
            o.put("order_status", to);
            o.put(to < 0 ? "cancel_time" : name.startsWith("Finish") ? "finish_time" : "confirm_time", now());
            if (then != null) {
                then.accept(o);
            }
            return ok(done);
        });
    }

    private Object submit(String table, String toKey, String prefix, boolean withTime) {
        JSONObject m = member(s("mem_id"));
        if (s(toKey).equals(myId())) {
            throw fail("不能向自己提交申请");
        }
        doctor(s(toKey));
        if (withTime && s("bes_time").isEmpty()) {
            throw fail("请选择预约时间");
        }
        if (s("describe").trim().isEmpty()) {
            throw fail("请输入简要的情况");
        }
        String id = id();
        JSONObject o = obj("order_id", id, "order_no", prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
                "apply_doc_id", myId(), toKey, s(toKey), "mem_id", m.getString("mem_id"), "order_status", 0,
                "describe", s("describe"), "create_time", now(), "imgs", urls(p.get("imgs")));
        if (withTime) {
            o.put("bes_time", s("bes_time"));
        }
        t(table).add(o);
        return ok("申请已提交");
    }

    private JSONObject prescription(String memId, String orderId) {
        JSONObject pre = p.getJSONObject("pre_json");
        JSONArray groups = pre == null || pre.getJSONArray("groups") == null ? new JSONArray() : pre.getJSONArray("groups");
        int n = 0;
        for (Object gr : groups) {
            for (Object m : ((JSONObject) gr).getJSONArray("medicines")) {
                find("medicines", "med_id", ((JSONObject) m).getString("med_id"));
                n++;
            }
        }
        if (n == 0) {
            throw fail("请添加药品");
        }
        String id = id();
        JSONObject r = obj("pre_id", id, "order_id", orderId, "mem_id", memId, "doc_id", myId(),
                "pre_number", "CF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
                "diagnosis", str(pre.getString("diagnosis")), "remarks", str(pre.getString("remarks")), "check_name", "",
                "create_time", now(), "groups", groups);
        t("prescriptions").add(0, r);
        return r;
    }

    private JSONObject liked() {
        return "2".equals(s("type")) ? find("comments", "com_id", s("com_id")) : find("forums", "forums_id", s("forums_id"));
    }

    private void useCode(String phone, String type) {
        if (!(phone + ":" + type).equals(codeTokens.remove(s("code_token")))) {
            throw fail("验证码已失效，请重新获取");
        }
    }

    // ---------------------------------------------------------------- views

    private JSONObject docView(JSONObject d) {
        JSONObject v = pick(new JSONObject(), DOC_TEXT);
        JSONObject h = findOr("hospitals", "hos_id", d.getString("hos_id"));
        if (h != null) {
            h = hospView(h);
            v.putAll(h);
            v.remove("logo");
            v.remove("remarks");
            v.put("hos_address", h.get("address"));
            v.put("hos_city_name", h.get("city_name"));
        } else {
            for (String k : new String[]{"pro", "city", "reg"}) {
                v.put(k + "_name", region(d.getString(k + "_id")));
            }
        }
        JSONObject dep = findOr("departments", "dep_id", d.getString("dep_id"));
        if (dep != null) {
            v.put("dep_name", dep.getString("dep_name"));
        }
        int career = Arrays.asList(CAREERS.split(",")).indexOf(str(d.getString("career")));
        v.put("career_id", career > 0 ? String.valueOf(career) : "");
        v.put("expert", ills(d.getString("expert_name"), true));
        v.putAll(d);
        v.remove("user_pwd");
        v.remove("union_apply");
        v.put("logo", str(v.getString("logo")));
        v.put("career_name", v.get("career"));
        return v;
    }

    /** Illness names (seed: joined by 、) to ids, or ids to names, as the comma-joined lists SelectorExpertActivity uses. */
    private String ills(String list, boolean toIds) {
        List<String> given = Arrays.asList(str(list).split("[,、]"));
        List<String> out = new ArrayList<>();
        for (JSONObject dep : rows("departments")) {
            for (Object o : dep.getJSONArray("ill_list")) {
                if (given.contains(((JSONObject) o).getString(toIds ? "ill_name" : "ill_id"))) {
                    out.add(((JSONObject) o).getString(toIds ? "ill_id" : "ill_name"));
                }
            }
        }
        return String.join(",", out);
    }

    private JSONObject hospView(JSONObject h) {
        JSONObject v = cp(h);
        v.put("pro_name", region(h.getString("pro_id")));
        v.put("city_name", region(h.getString("city_id")));
        v.put("reg_name", region(h.getString("reg_id")));
        return v;
    }

    private JSONObject memView(JSONObject m) {
        JSONObject v = cp(m);
        v.remove("signs");
        v.remove("doc_ids");
        v.put("Mem_id", m.getString("mem_id"));
        v.put("sex_name", label("未知,男,女", m.getIntValue("sex")));
        v.put("age", age(m.getString("birthday")));
        v.put("liver_func_name", label("正常,异常,未知", m.getIntValue("liver_func")));
        v.put("renal_func_name", label("正常,异常,未知", m.getIntValue("renal_func")));
        v.put("procreate_status_name", label("未生育,备孕,怀孕,哺乳期,未知", m.getIntValue("procreate_status")));
        v.put("code_url", files + "/qr/" + m.getString("mem_id") + ".png");
        return v;
    }

    /** The patient snapshot that orders and consultations show. */
    private JSONObject patient(JSONObject v, JSONObject m) {
        JSONObject mv = memView(m);
        v.put("name", mv.get("mem_name"));
        for (String k : ("sex,sex_name,age,weight,liver_func_name,renal_func_name,procreate_status_name,allergic_history,"
                + "disease_history,user_logo,nickname,user_hx_name").split(",")) {
            v.put(k, mv.get(k));
        }
        return v;
    }

    private JSONObject orderView(String table, JSONObject o) {
        JSONObject v = patient(cp(o), member(o.getString("mem_id")));
        v.put("order_status_name", name(table, o.getIntValue("order_status")));
        v.put("imgs", imgs(o.getJSONArray("imgs")));
        v.put("cancel_time_len", db.getJSONObject("sysconfig").get("cancel_time_len"));
        for (String r : new String[]{"apply_", "bes_", "tran_"}) {
            if (o.containsKey(r + "doc_id")) {
                JSONObject d = docView(doctor(o.getString(r + "doc_id")));
                for (String k : PREFIXED) {
                    v.put(r + k.split(":")[1], d.get(k.split(":")[0]));
                }
            }
        }
        if (o.containsKey("time_type")) {
            v.put("time_type_name", label(",一周,一个月,三个月", o.getIntValue("time_type")));
        }
        if (o.containsKey("meds")) {
            JSONArray meds = new JSONArray(), preMeds = new JSONArray();
            for (Object x : o.getJSONArray("meds")) {
                JSONObject med = cp(find("medicines", "med_id", ((JSONObject) x).getString("med_id")));
                med.put("number", ((JSONObject) x).getString("number"));
                meds.add(med);
            }
            JSONObject pre = findOr("prescriptions", "order_id", o.getString("order_id"));
            if (pre != null) {
                for (Object gr : pre.getJSONArray("groups")) {
                    for (Object m : ((JSONObject) gr).getJSONArray("medicines")) {
                        preMeds.add(obj("med_id", ((JSONObject) m).getString("med_id"), "med_name", ((JSONObject) m).getString("med_name")));
                    }
                }
            }
            v.put("meds", meds);
            v.put("pre_meds", preMeds);
            v.put("count", preMeds.size());
            v.put("diagnosis", pre == null ? "" : pre.getString("diagnosis"));
            v.put("dep_name", docView(doctor(o.getString("doc_id"))).get("dep_name"));
        }
        return v;
    }

    private JSONObject prescriptionView(JSONObject pre) {
        JSONObject v = patient(cp(pre), member(pre.getString("mem_id")));
        JSONObject d = docView(doctor(pre.getString("doc_id")));
        v.remove("groups");
        v.put("doc_name", d.get("doc_name"));
        v.put("hos_name", d.get("hos_name"));
        v.put("dep_name", d.get("dep_name"));
        JSONArray groups = new JSONArray();
        for (Object gr : pre.getJSONArray("groups")) {
            JSONArray meds = new JSONArray();
            for (Object x : ((JSONObject) gr).getJSONArray("medicines")) {
                JSONObject m = cp((JSONObject) x), med = find("medicines", "med_id", m.getString("med_id"));
                for (String k : "logo,brand,specs,factory,price,med_unit,med_name".split(",")) {
                    m.put(k, med.get(k));
                }
                meds.add(m);
            }
            groups.add(obj("medicines", meds));
        }
        v.put("group_meds", groups);
        return v;
    }

    private JSONObject consultView(JSONObject c) {
        JSONObject m = member(c.getString("mem_id"));
        JSONObject v = patient(cp(c), m);
        v.put("con_status_name", name("consults", c.getIntValue("con_status")));
        v.put("cancel_time_len", db.getJSONObject("sysconfig").get("cancel_time_len"));
        v.put("finish_time_len", db.getJSONObject("sysconfig").get("finish_time_len"));
        JSONArray list = new JSONArray();
        for (Object x : c.getJSONArray("list")) {
            JSONObject q = (JSONObject) x;
            JSONArray answers = new JSONArray();
            for (Object y : q.getJSONArray("ans_list")) {
                JSONObject a = (JSONObject) y, d = docView(doctor(a.getString("doc_id")));
                answers.add(obj("logo", d.get("logo"), "name", d.get("doc_name"), "create_time", a.get("create_time"),
                        "content", a.get("content"), "images", imgs(a.getJSONArray("images"))));
            }
            list.add(obj("detail_id", q.get("detail_id"), "logo", m.get("user_logo"), "name", m.get("nickname"),
                    "create_time", q.get("create_time"), "content", q.get("content"),
                    "images", imgs(q.getJSONArray("images")), "ans_list", answers));
        }
        v.put("list", list);
        return v;
    }

    private JSONObject forumView(JSONObject o) {
        JSONObject v = cp(o), d = docView(doctor(o.getString("doc_id")));
        JSONArray likes = o.getJSONArray("likes");
        v.remove("likes");
        v.put("logo", d.get("logo"));
        v.put("doc_name", d.get("doc_name"));
        v.put("career_name", d.get("career_name"));
        v.put("praise_num", likes.size());
        v.put("islike", likes.contains(myId()) ? 1 : 0);
        v.put("isconcern", follow(o.getString("doc_id")) == null ? 0 : 1);
        v.put("comment_num", String.valueOf(filter(rows("comments"), c -> o.getString("forums_id").equals(c.getString("forums_id"))).size()));
        v.put("forums_type_name", label(",病例分析,学术交流", o.getIntValue("forums_type")));
        v.put("check_status_name", name("forums", o.getIntValue("check_status")));
        v.put("imgs", imgs(o.getJSONArray("imgs")));
        for (String k : new String[]{"video_url", "video_cover", "video_time_len"}) {
            v.put(k, str(o.getString(k)));
        }
        return v;
    }

    private JSONObject commentView(JSONObject c) {
        JSONObject v = cp(c), d = docView(doctor(c.getString("doc_id")));
        JSONArray likes = c.getJSONArray("likes");
        v.remove("likes");
        v.put("logo", d.get("logo"));
        v.put("doc_name", d.get("doc_name"));
        v.put("reply_doc_name", c.containsKey("reply_doc_id") ? docView(doctor(c.getString("reply_doc_id"))).get("doc_name") : "");
        v.put("comment_num", filter(rows("comments"), r -> c.getString("com_id").equals(r.getString("root_id"))).size());
        v.put("praise_num", likes.size());
        v.put("islike", likes.contains(myId()) ? 1 : 0);
        v.put("ismy", mine(c) ? 1 : 0);
        return v;
    }

    // ---------------------------------------------------------------- state helpers

    private JSONArray t(String table) {
        JSONArray a = db.getJSONArray(table);
        if (a == null) {
            db.put(table, a = new JSONArray());
        }
        return a;
    }

    private List<JSONObject> rows(String table) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : t(table)) {
            l.add((JSONObject) o);
        }
        return l;
    }

    private List<JSONObject> filter(List<JSONObject> l, Predicate<JSONObject> test) {
        return l.stream().filter(test).collect(Collectors.toList());
    }

    private JSONObject findOr(String table, String key, String id) {
        for (JSONObject o : rows(table)) {
            if (id != null && id.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private JSONObject find(String table, String key, String id) {
        JSONObject o = findOr(table, key, id);
        if (o == null) {
            throw fail("记录不存在");
        }
        return o;
    }

    private void remove(String table, JSONObject o) {
        t(table).removeIf(x -> x == o);
    }

    private JSONObject doctor(String id) {
        return find("doctors", "doc_id", id);
    }

    private JSONObject doctorByPhone(String phone) {
        return findOr("doctors", "phone", phone);
    }

    private JSONObject member(String id) {
        return find("members", "mem_id", id);
    }

    private JSONObject myMember() {
        JSONObject m = member(s("mem_id"));
        if (!linked(m)) {
            throw fail("无权操作该患者");
        }
        return m;
    }

    private boolean linked(JSONObject m) {
        return m.getJSONArray("doc_ids").contains(myId());
    }

    /** An order by param order_id, when the doctor is in one of the owner columns. */
    private JSONObject order(String table, String... owners) {
        JSONObject o = find(table, "order_id", s("order_id"));
        for (String k : owners) {
            if (myId().equals(o.getString(k))) {
                return o;
            }
        }
        throw fail("无权查看该订单");
    }

    private JSONObject consult(String id) {
        JSONObject c = find("consults", "con_id", id);
        if (!mine(c)) {
            throw fail("无权查看该咨询");
        }
        return c;
    }

    private JSONObject follow(String docId) {
        for (JSONObject f : rows("follows")) {
            if (mine(f) && f.getString("con_doc_id").equals(docId)) {
                return f;
            }
        }
        return null;
    }

    private String myId() {
        return me == null ? "" : me.getString("doc_id");
    }

    private boolean mine(JSONObject o) {
        return myId().equals(o.getString("doc_id"));
    }

    private String region(String id) {
        return str(db.getJSONObject("regions").getString(id));
    }

    /** Names every region of the app's picker (region.json: value, text, children) beside the seed's other regions. */
    private void regions(JSONArray tree) {
        for (Object o : tree) {
            JSONObject r = (JSONObject) o;
            db.getJSONObject("regions").put(r.getString("value"), r.getString("text"));
            if (r.containsKey("children")) {
                regions(r.getJSONArray("children"));
            }
        }
    }

    // ---------------------------------------------------------------- request and reply helpers

    private String s(String key) {
        String v = p.getString(key);
        return v == null ? "" : v;
    }

    private int i(String key) {
        try {
            return Integer.parseInt(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when the param is absent or "any", or equals the record's value. */
    private boolean is(JSONObject o, String key, String any) {
        String v = s(key);
        return v.isEmpty() || v.equals(any) || v.equals(o.getString(key));
    }

    /** True when search_key is empty or found in one of the keys. */
    private boolean has(JSONObject o, String... keys) {
        String k = s("search_key").trim();
        for (String key : keys) {
            if (k.isEmpty() || str(o.getString(key)).contains(k)) {
                return true;
            }
        }
        return false;
    }

    private boolean given(String keys) {
        return Arrays.stream(keys.split(",")).anyMatch(p::containsKey);
    }

    private boolean complete(String keys) {
        return Arrays.stream(keys.split(",")).noneMatch(k -> s(k).trim().isEmpty());
    }

    /** Copies the given params into the record; with all, absent ones become "" (or 0). */
    private JSONObject set(JSONObject rec, String keys, boolean all) {
        for (String k : keys.split(",")) {
            if (p.containsKey(k) || all) {
                rec.put(k, INTS.contains(k) ? (Object) i(k) : s(k));
            }
        }
        return rec;
    }

    /** The keys of a record, "" (or 0 for is_*) when absent. */
    private JSONObject pick(JSONObject o, String keys) {
        JSONObject v = new JSONObject();
        for (String k : keys.split(",")) {
            v.put(k, o.containsKey(k) ? o.get(k) : k.startsWith("is_") ? (Object) 0 : "");
        }
        return v;
    }

    private JSONObject page(List<JSONObject> l, String key, Function<JSONObject, Object> view) {
        int from = Math.min(l.size(), (Math.max(1, i("page_index")) - 1) * pageSize), to = Math.min(l.size(), from + pageSize);
        JSONArray a = new JSONArray();
        for (JSONObject o : l.subList(from, to)) {
            a.add(view.apply(o));
        }
        return obj(key, a, "has_next", to < l.size() ? 1 : 0);
    }

    private JSONObject all(List<JSONObject> l) {
        return obj("list", new JSONArray(new ArrayList<Object>(l)));
    }

    private JSONObject names(String table, String key) {
        JSONArray a = new JSONArray();
        for (Object n : t(table)) {
            a.add(obj(key, n));
        }
        return obj("list", a);
    }

    /** Stored picture urls as the [{img_id, logo, img_url}] the beans read. */
    private JSONArray imgs(JSONArray urls) {
        JSONArray a = new JSONArray();
        for (int k = 0; urls != null && k < urls.size(); k++) {
            a.add(obj("img_id", k + 1, "logo", urls.getString(k), "img_url", urls.getString(k)));
        }
        return a;
    }

    /** The urls of an imgs param: the upload replies sent back, whatever keys their bean kept. */
    private JSONArray urls(Object raw) {
        JSONArray out = new JSONArray();
        if (raw instanceof String && !((String) raw).isEmpty()) {
            raw = JSON.parse((String) raw);
        }
        if (raw instanceof List) {
            for (Object x : (List<?>) raw) {
                if (x instanceof String) {
                    out.add(x);
                } else if (x instanceof Map) {
                    for (String k : new String[]{"img_url", "logo", "url", "path"}) {
                        if (((Map<?, ?>) x).get(k) != null) {
                            out.add(String.valueOf(((Map<?, ?>) x).get(k)));
                            break;
                        }
                    }
                }
            }
        }
        return out;
    }

    private String name(String table, int status) {
        for (int k = 0; k < STATUS.length; k += 2) {
            if (STATUS[k].equals(table)) {
                for (String e : STATUS[k + 1].split(",")) {
                    if (e.startsWith(status + ":")) {
                        return e.substring(e.indexOf(':') + 1);
                    }
                }
            }
        }
        return "";
    }

    private static String label(String labels, int index) {
        String[] l = labels.split(",", -1);
        return index >= 0 && index < l.length ? l[index] : "";
    }

    private static int age(String birthday) {
        try {
            String[] d = birthday.split("[- ]");
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - Integer.parseInt(d[0]);
            int md = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
            return md < Integer.parseInt(d[1]) * 100 + Integer.parseInt(d[2]) ? age - 1 : age;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String id() {
        return String.valueOf(++seq);
    }

    private Object ok(String message) {
        msg = message;
        return null;
    }

    private static Fail fail(String message) {
        return new Fail("0", message);
    }

    private JSONObject cp(JSONObject o) {
        return new JSONObject(new HashMap<>(o));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.put((String) kv[k], kv[k + 1]);
        }
        return o;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
