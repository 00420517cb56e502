/*
 * Collects the names of server operations as String constants, alongside two absolute WeChat OAuth
 * URLs, one int and two flag strings. An operation name is a relative path: MyHttpUtils.post and
 * post2 put it between the base path and a trailing "?", so DoctorLogin is sent to
 * <base>DoctorLogin? with the encrypted parameters in the body. Nothing here has state or
 * behavior; every field is static final.
 */
package com.braberio.onlinehospitaldoctor.request;

public class RequestApi {
    /**
     * The only int field, and the only field that is not a String.
     */
    public static final int PAGE_LENGTH = 20;
    /**
     * Absolute URLs, unlike the operation names: prefixing them with the base path, as post and
     * post2 do, would not give a usable address, so they need another client. The trailing "?"
     * leaves the query string to the caller.
     */
    public static final String GetAccessToken = "https://api.weixin.qq.com/sns/oauth2/access_token?";//微信授权
    public static final String GetWxUserInfo = "https://api.weixin.qq.com/sns/userinfo?";//获取微信授权用户信息
    /**
     * From here on, every String field other than ENUM_TRUE and ENUM_FALSE holds exactly its own
     * field name, so renaming a field only touches Java code, while editing a value changes the
     * path the server receives.
     */
    public static final String BindDrAccountInfo = "BindDrAccountInfo";//微信授权用户信息 回传后台



    /**
     * MyHttpUtils treats no name specially: login, logout and the rest are signed, encrypted and
     * checked for the logged-out status the same way.
     */
    public static final String DoctorLogin = "DoctorLogin";//登陆
    public static final String DoctorLogout = "DoctorLogout";//退出登录
    public static final String GetSignsDetection = "GetSignsDetection";//体征检测
    public static final String DoctorReg = "DoctorReg";//注册
    public static final String CheckVerifyCode = "CheckVerifyCode";//校验验证码
    public static final String SendVerifyCode = "SendVerifyCode";//发送验证码
    public static final String ForgotPwdBack = "ForgotPwdBack";//忘记密码

    public static final String CheckVersion = "CheckVersion";//检查版本更新
    public static final String GetSysConfig = "GetSysConfig";//获取系统参数
    public static final String GetDoctorList = "GetDoctorList";//获取公开医生列表
    public static final String GetDoctorDetail = "GetDoctorDetail";//获取公开医生信息详情


    public static final String GetUnionInfo = "GetUnionInfo";//获取合作详情
    public static final String ApplyUnion = "ApplyUnion";//申请合作


    /**
     * SetServiceInfo and GetServiceSetInfo order their words differently; since each value is a
     * path, both must stay exactly as written.
     */
    public static final String GetDoctorInfo = "GetDoctorInfo";//获取个人详情
    public static final String EditDoctorPwd = "EditDoctorPwd";//修改密码
    public static final String DoctorInfoAudit = "DoctorInfoAudit";//信息提交审核
    public static final String GetDoctorInfoAuditInfo = "GetDoctorInfoAuditInfo";//获取审核信息详情
    public static final String SetServiceInfo = "SetServiceInfo";//设置服务信息

    public static final String GetServiceSetInfo = "GetServiceSetInfo";//获取服务设置信息

    /**
     * Eight names: seven Get lookups and AddPrescription, the only one in this block not starting
     * with Get.
     */
    public static final String GetSysMedTypeList = "GetSysMedTypeList";//(药物)获取医疗类型列表
    public static final String GetMedicineList = "GetMedicineList";//(药物)获取医疗列表
    public static final String GetMedUseTypeList = "GetMedUseTypeList";//（药物）获取用药类型
    public static final String GetFrequencyList = "GetFrequencyList";//（药物）获取服用频次
    public static final String GetDosageUnitList = "GetDosageUnitList";//（药物）获取医嘱剂量单位
    public static final String GetUsageList = "GetUsageList";//(药物)获取用法列表
    public static final String GetMedicineInfo = "GetMedicineInfo";//（药物）获取药物详情
    public static final String AddPrescription = "AddPrescription";//医生开处方单


    /**
     * Booking, Family, Inquiry and Graphic orders each get four names of one shape:
     * Get...OrderList, Get...OrderInfo, Confirm...Order and Cancel...Order, so the stem is the
     * only part that differs between these blocks.
     */
    public static final String GetBookingOrderList = "GetBookingOrderList";//（预约服务）获取
    public static final String GetBookingOrderInfo = "GetBookingOrderInfo";//（预约服务）获取
    public static final String ConfirmBookingOrder = "ConfirmBookingOrder";//确定预约订单
    public static final String CancelBookingOrder = "CancelBookingOrder";//取消预约订单


    public static final String GetFamilyOrderList = "GetFamilyOrderList";//(家庭医生)获取
    public static final String GetFamilyOrderInfo = "GetFamilyOrderInfo";//(家庭医生)获取
    public static final String ConfirmFamilyOrder = "ConfirmFamilyOrder";//确定预约订单
    public static final String CancelFamilyOrder = "CancelFamilyOrder";//取消预约订单


    public static final String GetInquiryOrderList = "GetInquiryOrderList";//（在线问诊）获取
    public static final String GetInquiryOrderInfo = "GetInquiryOrderInfo";//（在线问诊）获取
    public static final String ConfirmInquiryOrder = "ConfirmInquiryOrder";//确定预约订单
    public static final String CancelInquiryOrder = "CancelInquiryOrder";//取消预约订单


    public static final String GetGraphicOrderList = "GetGraphicOrderList";//（图文咨询）获取
    public static final String GetGraphicOrderInfo = "GetGraphicOrderInfo";//（图文咨询）获取
    public static final String ConfirmGraphicOrder = "ConfirmGraphicOrder";//确定预约订单
    public static final String CancelGraphicOrder = "CancelGraphicOrder";//取消预约订单


    public static final String GetFamliyDoctorList = "GetFamliyDoctorList";//（服务协议）家庭医生协议
    public static final String GetGraphicsConsultList = "GetGraphicsConsultList";//（服务协议）图文问诊协议（服务协议）
    public static final String GetGraphicsConsult = "GetGraphicsConsult";//（图文问诊）
    /**
     * The physical exam, image data, inspect report and medical record blocks each have five names
     * on one stem: Get, Get...List, Add, Edit and Remove, though the exam block lists them in
     * another order.
     */
    public static final String AddPhyExaReport = "AddPhyExaReport";//（体检档案）新增
    public static final String EditPhyExaReport = "EditPhyExaReport";//(体检档案）编辑
    public static final String RemovePhyExaReport = "RemovePhyExaReport";//（体检档案）删除
    public static final String GetPhyExaReport = "GetPhyExaReport";
    public static final String GetPhyExaReportList = "GetPhyExaReportList";

    public static final String GetImageData = "GetImageData";
    public static final String GetImageDataList = "GetImageDataList";
    public static final String AddImageData = "AddImageData";
    public static final String EditImageData = "EditImageData";
    public static final String RemoveImageData = "RemoveImageData";


    public static final String GetInspectReport = "GetInspectReport";
    public static final String GetInspectReportList = "GetInspectReportList";
    public static final String AddInspectReport = "AddInspectReport";
    public static final String EditInspectReport = "EditInspectReport";
    public static final String RemoveInspectReport = "RemoveInspectReport";

    public static final String GetMedicalRecord = "GetMedicalRecord";
    public static final String GetMedicalRecordList = "GetMedicalRecordList";
    public static final String AddMedicalRecord = "AddMedicalRecord";
    public static final String EditMedicalRecord = "EditMedicalRecord";
    public static final String RemoveMedicalRecord = "RemoveMedicalRecord";


    /**
     * The member block reads one entry with GetMemberInfo rather than a bare Get, and adds
     * RelationMember, which has no counterpart in the record blocks.
     */
    public static final String GetMemberInfo = "GetMemberInfo";
    public static final String GetMemberList = "GetMemberList";
    public static final String AddMember = "AddMember";
    public static final String EditMember = "EditMember";
    public static final String RemoveMember = "RemoveMember";
    public static final String RelationMember = "RelationMember";


    /**
     * Comment, RemoveComment, Like and CancelLike carry no Forum stem in their paths, so a search
     * for Forum misses them even though they sit in this block.
     */
    public static final String GetMyForumsList = "GetMyForumsList";//（论坛）我的论坛回复
    public static final String GetForumsComList = "GetForumsComList";//（论坛）查看评论（论坛）
    public static final String AddForum = "AddForum";//（论坛）发帖（论坛）(话题)
    public static final String RemoveForum = "RemoveForum";//（论坛）删帖（论坛）
    public static final String Comment = "Comment";//（论坛）评论（论坛）
    public static final String RemoveComment = "RemoveComment";//（论坛）删除评论（论坛）
    public static final String Like = "Like";//（论坛）点赞（论坛）
    public static final String GetForumsInfo = "GetForumsInfo";//（论坛）获取话题详情（论坛）
    public static final String CancelLike = "CancelLike";//（论坛）取消点赞（论坛）
    public static final String GetForumsList = "GetForumsList";//（论坛）获取话题列表（论坛）
    public static final String GetHospitals = "GetHospitals";//获取医院列表
    public static final String GetSysDeptList = "GetSysDeptList";//（论坛话题）获取疾病科室（论坛话题）
    public static final String GetSysDeptIllList = "GetSysDeptIllList";//（论坛科室）根据疾病科室获取关联的疾病（论坛科室）
    public static final String FeedBack = "FeedBack";//（意见反馈）


    /**
     * The consultation and transfer blocks mirror each other with seven names each:
     * Submit...Order, Get...List, Confirm, Finish and Cancel...Order, Get...Info and
     * GetApply...List; unlike the four order families they add Submit and Finish.
     */
    public static final String SubmitConsultationOrder = "SubmitConsultationOrder";//提交会诊订单
    public static final String GetConsultationList = "GetConsultationList";//获取会诊订单列表
    public static final String ConfirmConsultationOrder = "ConfirmConsultationOrder";//确认会诊订单
    public static final String FinishConsultationOrder = "FinishConsultationOrder";//完成会诊订单
    public static final String CancelConsultationOrder = "CancelConsultationOrder";//取消会诊订单
    public static final String GetConsultationInfo = "GetConsultationInfo";//查看会诊订单详情
    public static final String GetApplyConsultationList = "GetApplyConsultationList";//获取申请会诊记录列表



    public static final String SubmitTransferTreatOrder = "SubmitTransferTreatOrder";//提交转诊订单
    public static final String GetTransferTreatList = "GetTransferTreatList";//获取转诊订单列表
    public static final String ConfirmTransferTreatOrder = "ConfirmTransferTreatOrder";//确认转诊订单
    public static final String FinishTransferTreatOrder = "FinishTransferTreatOrder";//完成转诊订单
    public static final String CancelTransferTreatOrder = "CancelTransferTreatOrder";//取消转诊订单

    public static final String GetTransferTreatInfo = "GetTransferTreatInfo";//查看转诊订单详情
    public static final String GetApplyTransferTreatList = "GetApplyTransferTreatList";//获取申请转诊记录列表

    public static final String GetDocPrescriptionInfo = "GetDocPrescriptionInfo";//（预约服务）获取关联的处方单详情

    /**
     * Three history edits share the Edit...History shape, with stems Allergic, Famliy and Disease.
     */
    public static final String EditAllergicHistory = "EditAllergicHistory";//编辑过敏史

    public static final String EditFamliyHistory = "EditFamliyHistory";//编辑家族史

    public static final String EditDiseaseHistory = "EditDiseaseHistory";//编辑疾病史



    public static final String GetBasicSurvivalIndex = "GetBasicSurvivalIndex";//主页获取基础生存信息

    public static final String AddBasicSurvivalIndex = "AddBasicSurvivalIndex";//新增基础生存指标

    /**
     * These two and GetDocPrescriptionInfo above are three distinct paths, though all read
     * prescriptions.
     */
    public static final String GetPrescriptionList = "GetPrescriptionList";//根据条件获取处方列表
    public static final String GetPrescription = "GetPrescription";//根据处方单ID获取处方单信息

    public static final String GetSysAdvertList = "GetSysAdvertList";//获取广告列表


    public static final String GetWalletDetails = "GetWalletDetails";//医生收益（明细显示）

    /**
     * Lowercase "true" and "false" are exactly what String.valueOf(boolean) returns, so either
     * form gives the same text in the String-valued parameter maps that post accepts.
     */
    public static final String ENUM_TRUE = "true";//枚举值，是
    public static final String ENUM_FALSE = "false";//枚举值，否


    public static final String EditUserInfo = "EditUserInfo";//编辑个人信息
    public static final String GetDrConversationList = "GetDrConversationList";//医生在线咨询对话列表
    public static final String AddConsultDetail = "AddConsultDetail";
    public static final String CancelDrConsult = "CancelDrConsult";
    public static final String GetDrFollowList = "GetDrFollowList";//医生随访列表


    /**
     * AddFollow and CancelFollow lack the Dr part that GetDrFollowList has, so the stems differ
     * within one feature.
     */
    public static final String AddFollow = "AddFollow";//新增随访管理
    public static final String CancelFollow = "CancelFollow";//用户取消随访管理


    /**
     * Every withdrawal name carries the Dr part; DrWithdrawCash starts with it instead of a verb
     * such as Get.
     */
    public static final String GetDrAccountInfo = "GetDrAccountInfo";//医生端获取收款账号信息
    public static final String GetDrWithdrawList = "GetDrWithdrawList";//医生端获取提现帐户流水
    public static final String DrWithdrawCash = "DrWithdrawCash";//医生提现
}
