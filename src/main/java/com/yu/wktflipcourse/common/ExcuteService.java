/*
 * Turns a command object into one call to the server's web API and writes the outcome back into
 * that same command. excute refreshes the base address from CommonModel.sServerAddress and then
 * picks a handler by the command's excute type. Most handlers build a URL or JSON body, call
 * CallWebService, turn a thrown request into code 400 through ExceptionManager, and read the reply
 * envelope of Success, Message and Result. The command ends with a return type and either the
 * mapped payload or an error text. Handlers share CommonModel's static fields, and getRootUrlList
 * fills the file-service base that the upload handlers read.
 */
package com.yu.wktflipcourse.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utils.JsonUtil;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.AccountAuthenViewModel;
import com.yu.wktflipcourse.bean.AccountViewModel;
import com.yu.wktflipcourse.bean.ActiveAccount2Param;
import com.yu.wktflipcourse.bean.ActiveChangeAccountByPhoneParam;
import com.yu.wktflipcourse.bean.ActiveEmailPhoneViewModel;
import com.yu.wktflipcourse.bean.ActivityDownViewModel;
import com.yu.wktflipcourse.bean.ActivityListViewModel;
import com.yu.wktflipcourse.bean.ActivityParamsViewModel;
import com.yu.wktflipcourse.bean.ActivitySubjectiveAnswerDownViewModel;
import com.yu.wktflipcourse.bean.AddClassStudentWatchLogParamViewModel;
import com.yu.wktflipcourse.bean.AddClassTeaStuAuditStatusParam;
import com.yu.wktflipcourse.bean.AnswerListViewModel;
import com.yu.wktflipcourse.bean.AnswerParamsViewModel;
import com.yu.wktflipcourse.bean.AnswerPicPramViewModel;
import com.yu.wktflipcourse.bean.AuthCodeViewModel;
import com.yu.wktflipcourse.bean.AuthenticationInfoByClientViewModel;
import com.yu.wktflipcourse.bean.ChangePassWordViewModel;
import com.yu.wktflipcourse.bean.ChooseDegreeParamViewModel;
import com.yu.wktflipcourse.bean.ClassCourseParamsViewModel;
import com.yu.wktflipcourse.bean.ClassGradeListViewModel;
import com.yu.wktflipcourse.bean.ClassGradeStudentDetailViewModel;
import com.yu.wktflipcourse.bean.ClassInfoViewModel;
import com.yu.wktflipcourse.bean.ClassStudentParamsViewModel;
import com.yu.wktflipcourse.bean.ClassSubjectParamModel;
import com.yu.wktflipcourse.bean.ClassSubjectViewModel;
import com.yu.wktflipcourse.bean.ClassTeaStuReturnViewModel;
import com.yu.wktflipcourse.bean.ClassTeaStuViewModel;
import com.yu.wktflipcourse.bean.CloudCoursePlayInfoViewModel;
import com.yu.wktflipcourse.bean.CloudQuestionDownViewModel;
import com.yu.wktflipcourse.bean.CloudQuestionViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonStuAndTeaViewModel;
import com.yu.wktflipcourse.bean.CommonTypeViewModel;
import com.yu.wktflipcourse.bean.CommonViewModel;
import com.yu.wktflipcourse.bean.CourseAndFileInfoViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoViewModel;
import com.yu.wktflipcourse.bean.CourseCommentListViewModel;
import com.yu.wktflipcourse.bean.CourseCommentParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentViewModel;
import com.yu.wktflipcourse.bean.DeleteNoAnswerParamsViewModel;
import com.yu.wktflipcourse.bean.FindCodeByPhoneParamViewModel;
import com.yu.wktflipcourse.bean.GetStudentActivityAnswersDownloadParam;
import com.yu.wktflipcourse.bean.GradeDetail2ListViewModel;
import com.yu.wktflipcourse.bean.HtmlAnswerData;
import com.yu.wktflipcourse.bean.ImageViewModel;
import com.yu.wktflipcourse.bean.LoginByThirdAndAcountParamViewModel;
import com.yu.wktflipcourse.bean.LoginByThirdParamViewModel;
import com.yu.wktflipcourse.bean.NEAccountClassViewModel;
import com.yu.wktflipcourse.bean.NEAccountOwnOtherViewModel;
import com.yu.wktflipcourse.bean.NEGetWkInfoParamViewModel;
import com.yu.wktflipcourse.bean.NEPersonIsHavePermissParamViewModel;
import com.yu.wktflipcourse.bean.NEWkInfoViewModel;
import com.yu.wktflipcourse.bean.NoAnswerListViewModel;
import com.yu.wktflipcourse.bean.NoAnswerOrWrongDetailParamsViewModel;
import com.yu.wktflipcourse.bean.NoAnswerParamsViewModel;
import com.yu.wktflipcourse.bean.NotationScoreInStudentParamViewModel;
import com.yu.wktflipcourse.bean.NotationViewModel;
import com.yu.wktflipcourse.bean.NoticeListViewModel;
import com.yu.wktflipcourse.bean.NoticeParamsViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.PlaySetViewModel;
import com.yu.wktflipcourse.bean.QuestionDetailViewModel;
import com.yu.wktflipcourse.bean.RegeitAuthCodeViewModel;
import com.yu.wktflipcourse.bean.RegeitParamModel;
import com.yu.wktflipcourse.bean.SchoolImageViewModel;
import com.yu.wktflipcourse.bean.SchoolStageDetailListViewModel;
import com.yu.wktflipcourse.bean.SchoolStageGradeViewModel;
import com.yu.wktflipcourse.bean.SoftwareVersionViewModel;
import com.yu.wktflipcourse.bean.SoftwareViewModel;
import com.yu.wktflipcourse.bean.StudentClassCourseListViewModel;
import com.yu.wktflipcourse.bean.StudentCourseDetailViewModel;
import com.yu.wktflipcourse.bean.StudentQuestionParamsModel;
import com.yu.wktflipcourse.bean.StudentWatchParamViewModel;
import com.yu.wktflipcourse.bean.SubjectListViewModel;
import com.yu.wktflipcourse.bean.SystemNoticeListParam;
import com.yu.wktflipcourse.bean.SystemNoticeListViewModel;
import com.yu.wktflipcourse.bean.ThirdInfoListViewModel;
import com.yu.wktflipcourse.bean.ThirdParamsViewModel;
import com.yu.wktflipcourse.bean.UploadFileResultViewModel;
import com.yu.wktflipcourse.bean.UserGuideViewModel;
import com.yu.wktflipcourse.bean.WatchRecordByStringViewModel;
import com.yu.wktflipcourse.bean.WrongTitleAddViewModel;
import com.yu.wktflipcourse.bean.WrongTitleDetailParamsModel;
import com.yu.wktflipcourse.bean.WrongTitleDetailViewModel;
import com.yu.wktflipcourse.bean.WrongTitleListViewModel;
import com.yu.wktflipcourse.bean.WrongTitleParamsViewModel;
import com.yu.wktflipcourse.yunxin.DetailedNotifyModel;
import com.yu.wktflipcourse.yunxin.MessageNotify;
import com.yu.wktflipcourse.yunxin.YunxinContact;
import com.yu.wktflipcourse.yunxin.YunxinContactPostModel;
import com.yu.wktflipcourse.yunxin.YunxinUser;
import com.yu.wktflipcourse.yunxin.NENoticeParamsViewModel;
import com.yu.wktflipcoursephone.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 根据命令类型调用对应的服务接口，并把结果写回命令对象。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ExcuteService {

    // Return-type value for a failed call. Handlers written with string literals use the same text
    // "Error", so callers can compare against one value whichever style produced it.
    private static final String ERROR = "Error";
    // Doubles as the name of the boolean envelope field holding the server's verdict and as the
    // return-type value for a successful call.
    private static final String SUCCESS = "Success";
    // Envelope field holding the payload. Depending on the endpoint it holds an object, an array,
    // an int, a boolean or a string, and each handler reads it with the matching getter.
    private static final String RESULT = "Result";
    // Envelope field with the server's text. Most handlers copy it into the command when the flag
    // is false.
    private static final String MESSAGE = "Message";
    // Fixed Chinese text asking the user to check the network. It is stored when an upload gets no
    // reply, or when a reply can't be mapped and no server text is at hand.
    private static final String ERRORSTRING = "网络连接异常，请检查网路";
    // Base prefixed to the API paths built in this class, apart from uploads (file-service base)
    // and the generic paths (full URL from the command). excute overwrites it on each call. Public
    // handlers called directly, not through excute, therefore use whatever the last excute left,
    // which is null before the first one and then appears as the text "null" in the URL.
    private static String sUrlHead = null;

    //获取图片验证码
    private static final int GET_CODE = 5;
    //登录
    private static final int LOGIN = 1;
    // Command type for login2, which passes the password through Utils.getDESPassword before
    // sending it to LoginBySoft2; type 1 sends it as given.
    private static final int LOGIN_2 = 105;
    //获取服务器地址列表
    private static final int GET_ROOT_URL_LIST = 2;
    //获取班级列表
    private static final int LOAD_CLASS_LIST = 9;
    //根据课程Id获取课程信息
    private static final int GetCourseInfoById = 41;
    //获取学科列表
    private static final int GET_SUBJECT_LIST = 3;
    //获取班级学科列表
    private static final int GetClassSubjectList = 24;
    //获取学生班级课程列表
    private static final int LOAD_STUDENT_CLASS_COURSE_LIST = 25;
    //根据班级获取课程详情
    private static final int GetCourseDetailByClass = 26;
    //获取作业列表
    private static final int LoadAnswerList = 27;
    //获取错题集列表
    private static final int LOAD_WRONG_TITLE_LIST = 28;
    //根据Id查看一道错题的详情
    private static final int GetWrongTitleDetailById = 29;
    //提交题目
    private static final int PutInSutdentQuestion = 30;
    //获取学生班级详情
    private static final int GetStudentClassDetail = 23;
    //获取未交作业列表
    private static final int LoadNoAnswerList = 136;
    //获取未交作业或错题详情
    private static final int GetNoAnswerOrWrongDetail = 138;

    //提交题目
    private static final int PutInSutdentQuestionNew = 97;
    //删除未交作业
    private static final int DeleteNoAnswer = 155;
    //获取认证信息
    private static final int GET_AUTHEN_INFO = 137;

    //获取通知信息列表
    private static final int LoadNoticeList = 60;
    //根据Id获取题目
    private static final int GetQuestionById = 16;
    //获取老师的云题目列表
    private static final int GetCloudQuestionByTeacher = 70;
    //获取学生的作业
    private static final int GetAnswerByStudent = 71;
    //注册
    private static final int ADD_REGISTER = 102;
    //获取注册验证码
    private static final int GET_REGIST_AUTH_CODE = 101;
    //提交作业
    private static final int UploadAnswer = 72;
    //根据guid获取题目下载信息
    private static final int GetQuestionDownloadByGuid = 134;
    //激活账号
    private static final int ACTIVE_ACCOUNT_2 = 56;
    //是否激活
    private static final int IsActivation = 55;
    //更新验证
    private static final int UpdateValidation = 128;
    //找回密码
    private static final int RETRIEVE_PASSWORD = 6;
    //注销登录
    private static final int LOGOUT = 7;
    //获取软件版本
    private static final int GET_SOFTWARE_VERSION = 8;
    //添加错题集
    private static final int AddWrongTitle = 160;

    //根据账号id获取学段年级学科信息
    private static final int GetStageGradeSubjectByAccountId = 106;

    //更新登录角色
    private static final int UpdateLoginRole = 99;

    //通过手机号激活更换的账号
    private static final int ACTIVE_CHANGE_ACCOUNT_BY_PHONE = 126;

    //修改昵称
    private static final int UpdateNickName = 58;

    //上传主观题
    private static final int UploadSubjectiveQuestion = 90;

    //获取系统通知列表
    private static final int LoadSystemNoticeList = 130;

    //通过手机号激活账号
    private static final int ACTIVE_ACCOUNT_BY_PHONE = 125;

    //通过手机号找回密码
    private static final int RETRIEVE_PASSWORD_BY_PHONE = 84;
    //通过手机号修改密码

    private static final int CHANGE_PASSWORD_BY_PHONE_2 = 85;
    //修改密码
    private static final int CHANGE_PASSWORD_2 = 57;

    //获取通用码表接口
    private static final int GET_COMMON_LIST = 131;

    //获取激活的手机号或邮箱
    private static final int GetActivePhoneOrEmail = 127;

    //获取软件详情
    private static final int GET_SOFTWARE_DETAIL = 43;

    //获取活动列表
    private static final int LOAD_ACTIVITY_LIST = 132;

    //获取学生批注评分
    private static final int GetNotationScoreInStudent = 96;

    //获取活动下载地址
    private static final int GetActivityDownload = 133;

    //获取活动主观题下载地址
    private static final int GetActivitySubjectiveAnswerDownload = 135;

    //获取学生活动作业下载地址
    private static final int GetStudentActivityAnswersDownload = 188;
    //获取用户指南列表
    private static final int GetUserGuideList = 44;
    //获取学校图片列表
    private static final int GET_SCHOOL_IMAGE_LIST = 82;
    //获取过滤的学生问题
    private static final int GET_FILTER_BY_STUDENT_QUESTION = 196;
    //添加学生播放记录
    private static final int AddClassStudentCourseWatchLog = 42;
    //根据guid添加学生播放记录
    private static final int AddClassStudentCourseWatchLogByGuid = 80;
    // Command type for reading a cloud course's play information (video URL, guid, name, versions)
    // by guid.
    private static final int GetCourseAndFileInfoByGuid = 78;
    // Command type for the play-area settings list, requested with no parameters.
    private static final int GetPlaySetList = 79;
    //添加课程观看记录
    private static final int AddCourseWatchRecord = 159;


    //更新组群信息
    private static final int UpdateGroupInfo = 174;

    //获取最新通知
    private static final int GetNewNotify = 175;
    //获取通知详情
    private static final int GetDetailedNotify = 176;
    //设置密码
    private static final int SET_PASSWORD_BY_THIRD = 180;
    //根据班级Id获取年级信息
    private static final int GET_GRADE_BY_CLASS_ID = 182;
    //班级是否有权限
    private static final int NEClassIsHavePermiss = 183;
    //人物是否有权限
    private static final int NEPersonIsHavePermiss = 184;
    //获取网易信息
    private static final int NEGetWkInfo = 185;

    //获取第三方信息列表
    private static final int LOAD_THIRD_INFO_LIST = 168;
    //获取课程评论信息
    private static final int GetCourseCommentInfo = 158;
    //添加课程评论
    private static final int AddCourseComment = 108;
    //获取课程评论
    private static final int LoadCourseComment = 109;

    //第三方登录
    private static final int LOGIN_BY_THIRD = 165;
    //获取第三方名称
    private static final int GetThirdName = 164;
    //第三方登录新建账号
    private static final int LoginByThirdOfNew = 167;
    //第三方登录绑定账号
    private static final int LoginByThirdOfBinding = 166;
    //解绑
    private static final int THIRD_UNBINDING = 169;

    //添加班级老师学生
    private static final int ADD_CLASS_TEA_STU = 205;
    //添加认证
    private static final int AddAuthenticationByClient = 203;
    //根据老师id获取学校学段年级信息
    private static final int GetSchoolStageGradeByTeacherId = 198;
    //获取通用类型列表
    private static final int GetCommonTypeList = 199;
    //添加班级
    private static final int AddClassGrade = 200;
    //上传认证信息
    private static final int UploadAuthenticationByClient = 201;
    //上传班级图片
    private static final int UploadClassImage = 202;

    //添加老师学生审核状态
    private static final int AddClassTeaStuAuditStatus = 206;
    //加载群组人员列表
    private static final int LoadNEPersonListByGroup = 207;

    //加载群组班级列表
    private static final int LoadNEClassListByGroup = 208;

    //更新网易群组成员
    private static final int NEUpdateGroupMembersByGroup = 210;

    //获取云信用户信息
    private static final int GetYunxinUserInfo = 170;
    //获取云信组信息
    private static final int GetYunxinGroupInfo = 171;
    //创建云信群组
    private static final int CreateYunxinGroupId = 173;
    //获取云信朋友信息
    private static final int GetYunxinFriendInfo = 172;

    //课程评语
    public static final int GET_COURSE_COMMENT_TEMPLATE = 211;
    // These course comment types are public so callers can build commands with them, and all of
    // them run through doExcuteCommond. The caller must therefore fill the command's web URL,
    // request flag and target class; this class supplies none of them.
    public static final int GET_COURSE_COMMENT_COMPOSITE = 212;
    public static final int LOAD_COURSE_COMMENT_DETIAL = 213;
    public static final int ADD_COURSE_COMMENT_DETIAL = 214;
    public static final int GET_COURSE_COMMENTED = 215;

    //年级与统计
    public static final int IS_NEED_SET_GRADE = 220;
    // Public like its neighbours. All five grade and statistics types run through doUnityCommond,
    // which takes URL, request flag and result class from the command rather than from this class.
    public static final int GET_GRADE_LIST = 221;
    public static final int UPDATE_GRADE_LIST_FOR_PERMISSION = 222;
    public static final int GET_GRADE_IN_CLASS_STUDENT = 223;
    public static final int GET_STATISITICS_URL_LIST = 224;


    // Dispatches by excute type, and every handler fills and returns the very command it was
    // given. Each handler casts getObject() to the type it expects, so a command built with the
    // wrong object type throws ClassCastException out of this method; such exceptions are not
    // caught here. A type without a case falls to default.
    public static Commond excute(Commond commond){
        // Refreshed on every call so a change to CommonModel.sServerAddress takes effect on the
        // next command.
        sUrlHead = CommonModel.sServerAddress;
        switch(commond.getExcuteType()){
         	case GET_CODE:
         		return getCode(commond);
            case LOGIN:
                return login(commond);
            case GET_ROOT_URL_LIST:
                return getRootUrlList(commond);
            case GET_SUBJECT_LIST:
                return getSubjectList(commond);
            case LOAD_CLASS_LIST:
                return loadClassList(commond);
            case GetCourseInfoById:
                return getCourseInfoById(commond);
            case GetStudentClassDetail:
                return getStudentClassDetail(commond);
            case GetClassSubjectList:
                return getClassSubjectList(commond);
            case LOAD_STUDENT_CLASS_COURSE_LIST:
                return loadStudentClassCourseList(commond);
            case GetCourseDetailByClass:
                return getCourseDetailByClass(commond);
            case LoadAnswerList:
                return loadAnswerList(commond);
            case LOAD_WRONG_TITLE_LIST:
                return loadWrongTitleList(commond);
            case GetWrongTitleDetailById:
                return getWrongTitleDetailById(commond);
            case PutInSutdentQuestion:
                return putInSutdentQuestion(commond);
            case LoadNoAnswerList:
                return loadNoAnswerList(commond);
            case GetNoAnswerOrWrongDetail:
                return getNoAnswerOrWrongDetail(commond);
            case PutInSutdentQuestionNew:
                return putInSutdentQuestionNew(commond);
            case GetCloudQuestionByTeacher:
                return getCloudQuestionByTeacher(commond);
            case GetAnswerByStudent:
                return getAnswerByStudent(commond);
            case DeleteNoAnswer:
                return deleteNoAnswer(commond);
            case GET_REGIST_AUTH_CODE:
                return getRegistAuthCode(commond);
            case ADD_REGISTER:
                return addRegister(commond);
            case UploadAnswer:
                return uploadAnswer(commond);
            case LoadNoticeList:
                return loadNoticeList(commond);
            case GetQuestionById:
                return GetQuestionById(commond);
            case UploadSubjectiveQuestion:
                return uploadSubjectiveQuestion(commond);
            case GetQuestionDownloadByGuid:
                return  getQuestionDownloadByGuid(commond);
            case IsActivation:
                return isActivation(commond);
            case ACTIVE_ACCOUNT_2:
                return activeAccount2(commond);
            case UpdateValidation:
                return updateValidation(commond);
            case RETRIEVE_PASSWORD:
                return retrievePassword(commond);
            case LOGOUT:
                return logout(commond);
            case GET_SOFTWARE_VERSION:
                return getSoftwareVersion(commond);
            case AddWrongTitle:
                return addWrongTitle(commond);

            case LOGIN_2:
                return login2(commond);
            case GET_AUTHEN_INFO:
                return getAuthenInfo(commond);
            case GetStageGradeSubjectByAccountId:
                return getStageGradeSubjectByAccountId(commond);
            case UpdateLoginRole:
                return updateLoginRole(commond);
            case ACTIVE_CHANGE_ACCOUNT_BY_PHONE:
                return activeChangeAccountByPhone(commond);
            case UpdateNickName:
                return updateNickName(commond);
            case LoadSystemNoticeList:
                return loadSystemNoticeList(commond);
            case ACTIVE_ACCOUNT_BY_PHONE:
                return activeAccountByPhone(commond);
            case RETRIEVE_PASSWORD_BY_PHONE:
                return retrievePasswordByPhone(commond);
            case CHANGE_PASSWORD_BY_PHONE_2:
                return changePasswordByPhone2(commond);
            case CHANGE_PASSWORD_2:
                return changePassword2(commond);
            case GET_COMMON_LIST:
                return getCommonList(commond);
            case GetActivePhoneOrEmail:
                return getActivePhoneOrEmail(commond);
            case GET_SOFTWARE_DETAIL:
                return getSoftwareDetail(commond);
            case LOAD_ACTIVITY_LIST:
                return loadActivityList(commond);
            case GetNotationScoreInStudent:
                return getNotationScoreInStudent(commond);
            case GetActivityDownload:
                return getActivityDownload(commond);
            case GET_SCHOOL_IMAGE_LIST:
                return getSchoolImageList(commond);
            case GetUserGuideList:
                return getUserGuideList(commond);
            case GetActivitySubjectiveAnswerDownload:
                return getActivitySubjectiveAnswerDownload(commond);
            case GET_FILTER_BY_STUDENT_QUESTION:
                return getFilterByStudentQuestion(commond);
            case GetStudentActivityAnswersDownload:
                return getStudentActivityAnswersDownload(commond);
            case AddClassStudentCourseWatchLog:
                return addClassStudentCourseWatchLog(commond);

            case AddClassStudentCourseWatchLogByGuid:
                return addClassStudentCourseWatchLogByGuid(commond);
            case GetCourseAndFileInfoByGuid:
                return getCourseAndFileInfoByGuid(commond);
            case GetPlaySetList:
                return getPlaySetList(commond);
            case AddCourseWatchRecord :
                return addCourseWatchRecord(commond);
            case AddCourseComment :
                return addCourseComment(commond);
            case GetCourseCommentInfo :
                return getCourseCommentInfo(commond);
            case LoadCourseComment :
                return loadCourseComment(commond);
            case UpdateGroupInfo:
                return updateGroupInfo(commond);
            case GetDetailedNotify:
                return getDetailedNotify(commond);
            case GetYunxinUserInfo:
                return getYunxinUserInfo(commond);
            case GetYunxinFriendInfo:
                // Both contact lists share one handler; only the API path differs. The command
                // object must be a YunxinContactPostModel in either case.
                return loadYunxinContact(commond, "api/NetEase/GetYunxinFriendInfo");
            case LoadNEPersonListByGroup:
                return loadYunxinContact(commond, "api/NetEase/LoadNEPersonListByGroup");
            case GetNewNotify:
                return getNewNotify(commond);
            case SET_PASSWORD_BY_THIRD:
                return setPassWordByThird(commond);
            case GET_GRADE_BY_CLASS_ID:
                return getGradeByClassId(commond);
            case NEClassIsHavePermiss:
                return NEClassIsHavePermiss(commond);
            case NEPersonIsHavePermiss:
                return NEPersonIsHavePermiss(commond);
            case NEGetWkInfo:
                return NEGetWkInfo(commond);
            case LOAD_THIRD_INFO_LIST:
                return loadThirdinfoList(commond);
            case LOGIN_BY_THIRD:
                return loginByThird(commond);
            case LoginByThirdOfNew:
                return loginByThirdOfNew(commond);
            case LoginByThirdOfBinding:
                return loginByThirdOfBinding(commond);
            case GetThirdName:
                return getThirdName(commond);
            case THIRD_UNBINDING:
                return thirdUnbinding(commond);
            case ADD_CLASS_TEA_STU:
                return addClassTeaStu(commond);
            case GetSchoolStageGradeByTeacherId:
                return getSchoolStageGradeByTeacherId(commond);
            case GetCommonTypeList:
                return getCommonTypeList(commond);
            case AddClassGrade:
                return addClassGrade(commond);
            case UploadAuthenticationByClient:
                return uploadAuthenticationByClient(commond);
            case UploadClassImage:
                return uploadClassImage(commond);
            case AddAuthenticationByClient:
                return addAuthenticationByClient(commond);
            case AddClassTeaStuAuditStatus:
                return addClassTeaStuAuditStatus(commond);
            case NEUpdateGroupMembersByGroup:
                return neUpdateGroupMembersByGroup(commond);

            // The grade and statistics types take the generic path, where the command's own URL,
            // request flag and result class drive the call and the parse.
            case IS_NEED_SET_GRADE :
                return doUnityCommond(commond);
            case UPDATE_GRADE_LIST_FOR_PERMISSION :
                return doUnityCommond(commond);
            case GET_GRADE_LIST :
                return doUnityCommond(commond);
            case GET_GRADE_IN_CLASS_STUDENT :
                return doUnityCommond(commond);
            case GET_STATISITICS_URL_LIST :
                return doUnityCommond(commond);

            // The course comment types fall through to the other generic path, which routes
            // request flags 1 to 6.
            case GET_COURSE_COMMENT_TEMPLATE :
            case GET_COURSE_COMMENT_COMPOSITE :
            case LOAD_COURSE_COMMENT_DETIAL :
            case ADD_COURSE_COMMENT_DETIAL :
            case GET_COURSE_COMMENTED :
                return doExcuteCommond(commond);
         	// An unknown type gets no handler: the command comes back with its return type and
         	// object exactly as the caller set them.
         	default : 
                return commond;
        }
    }

    // Generic executor driven by the command's request flag. Flags 1, 4 and 7 send a GET to
    // getWebUrl(), and flags 2, 3, 5, 6 and 8 POST the Gson form of getObject(). On a true Success
    // flag, flag 6 yields the Message text and the others go through the two-argument parseResult.
    // A false flag yields Error with the Message. The outcome is stored with setResult, not
    // setObject.
    private static Commond doUnityCommond(Commond commond){
        // 返回内容无法解析时 excuteType 保持为 null
        String excuteType = null;
        // Filled only once parsing gets far enough. A reply that parses but has no Success leaves
        // both this and excuteType null.
        Object result = null;
        HttpReturnModel httpReturnModel;
        String json;
        JSONObject jsonObject;
        try{
            // The flag fixes both the HTTP method here and the Result shape in parseResult.
            // Example: flag 4 is a GET whose Result is an array, and flag 5 POSTs a body and
            // expects the same array.
            switch(commond.mRequestWayFlag){
                case 1 :
                case 4 :
                case 7 :
                    // GET requests carry CommonModel.sToken. The URL comes whole from the command,
                    // so sUrlHead is not involved.
                    httpReturnModel = CallWebService.doGetParse(commond.getWebUrl(),CommonModel.sToken);
                    break;
                case 2 :
                case 3 :
                case 5 :
                case 6 :
                case 8 :
                    // The command object goes through Gson and back through JSONObject, so it must
                    // serialize to a JSON object. A list or a primitive throws here and is handled
                    // as a failed request.
                    json = new Gson().toJson(commond.getObject());
                    jsonObject = new JSONObject(json);
                    httpReturnModel = CallWebService.doPostParse(commond.getWebUrl(),jsonObject.toString(),CommonModel.sToken);
                    break;
                default:
                    // Any other flag makes no request. The resulting null model is caught just
                    // below and becomes Error with the text "error!".
                    httpReturnModel = null;
                    break;
            }
        }catch (Exception e){
            httpReturnModel = new HttpReturnModel();
            httpReturnModel.setExceptionCode(400);
            httpReturnModel = ExceptionManager.excuteException(httpReturnModel);
        }
        if(httpReturnModel == null){
            commond.setResult("error!");
            commond.setReturnType(ERROR);
            return commond;
        }

        // Any non-200 code, including the 400 made above, reports the HTTP layer's text as the
        // error result without looking at the body.
        if(httpReturnModel.mExceptionCode != 200){
            commond.setResult(httpReturnModel.mResultString);
            commond.setReturnType(ERROR);
            return commond;
        }

        try {
            JSONObject job = new JSONObject(httpReturnModel.mResultString);
            // getBoolean throws when Success is missing or not boolean-like. The catch below only
            // logs, so the command then gets a null return type.
            boolean resultFlag = job.getBoolean(SUCCESS);
            if(!resultFlag){
                excuteType = ERROR;
                // A false flag reports the server Message for every request flag, including 6.
                result = job.getString(MESSAGE);
            }else{
                excuteType = SUCCESS;

                // 请求方式 6 只取 Message
                if(commond.mRequestWayFlag == 6){
                    result = job.getString(MESSAGE);
                }else{
                    // Success is set before parsing, so a Result that parseResult can't map still
                    // reports Success, with a null result.
                    result = parseResult(commond,job);
                }
            }
        } catch (Exception e) {
            // Logs with the command's type number so a failure can be traced to one command.
            // Whatever excuteType and result held before the throw is what the command receives.
            Log.d("error",commond.getExcuteType()+":"+e.getMessage());
        }

        commond.setResult(result);
        commond.setReturnType(excuteType);
        return commond;
    }

    // Maps the envelope's Result by request flag. Flag 3 gives a PageList of mClass, flags 4 and 5
    // a List of mClass, and flags 7 and 8 a Boolean. The remaining flags 1 and 2 give a single
    // mClass instance; flag 6 never arrives, because the caller handles it. A missing or wrongly
    // shaped Result throws JSONException, which is logged, and null is returned.
    private static Object parseResult(Commond commond , JSONObject jobject){
        JSONObject jo ;
        JSONArray ja;
        Object object = null;
        try {
            switch (commond.mRequestWayFlag){
                case 3:
                    jo = jobject.getJSONObject(RESULT);
                    object = JsonUtil.jsonToPageList(jo.toString(),commond.mClass);
                    break;
                case 4:
                case 5:
                    ja = jobject.getJSONArray(RESULT);
                    object = JsonUtil.jsonToList(ja.toString(),commond.mClass);
                    break;
                case 7:
                case 8:
                    object = jobject.getBoolean(RESULT);
                    break;
                default:
                    jo = jobject.getJSONObject(RESULT);
                    object = JsonUtil.fromJson(jo.toString(),commond.mClass);
                    break;
            }
        } catch (JSONException e) {
            Log.d("error",commond.getExcuteType()+":"+e.getMessage());
        }

        return object;
    }


    // Calls NEUpdateGroupMembersByGroup for the group whose Integer id is the command object,
    // together with the account id in CommonModel.sStudentId. Success sets no payload, so the
    // object is left as the group id. On failure the object becomes the server Message, or the
    // HTTP text for a non-200 reply.
    private static Commond neUpdateGroupMembersByGroup(Commond commond){
        // Unboxing throws ClassCastException for a non-Integer object and NullPointerException for
        // null, and either escapes to the caller of excute.
        int groupId =(Integer) commond.getObject();
        int accountId = CommonModel.sStudentId;
        String excuteType = ERROR;
        String result = null ;
        // Both values are ints, so plain concatenation needs no encoding.
        String urlAddress = sUrlHead + "api/NetEase/NEUpdateGroupMembersByGroup?groupId=" + groupId + "&accountId=" + accountId;
        HttpReturnModel httpReturnModel ;
        try {
            httpReturnModel = CallWebService.doGetParse(urlAddress,CommonModel.sToken);
        } catch (Exception e) {
            httpReturnModel = new HttpReturnModel();
            httpReturnModel.setExceptionCode(400);
            httpReturnModel = ExceptionManager.excuteException(httpReturnModel);
        }

        if(httpReturnModel.mExceptionCode == 200){
            boolean resultFlag = false;
            try {
                JSONObject job = new JSONObject(httpReturnModel.mResultString);
                resultFlag = job.getBoolean(SUCCESS);
                // Message is read after Success. A reply lacking Message throws here with
                // resultFlag already true, and the call still counts as Success.
                result = job.getString(MESSAGE);
            } catch (Exception e) {
                Log.d("error", "UpdateGroupInfo:" + e.getMessage());
            }

            if(resultFlag){
                excuteType = SUCCESS;
            }else{
                commond.setObject(result);
            }
        }else{
            excuteType = ERROR;
            commond.setObject(httpReturnModel.mResultString);
        }

        commond.setReturnType(excuteType);

        return commond;
    }

    // Sends the audit status for one membership record as a GET. On a true flag the Result, read
    // as text, becomes the object; otherwise the Message does.
    private static Commond addClassTeaStuAuditStatus(Commond commond){
        AddClassTeaStuAuditStatusParam param =(AddClassTeaStuAuditStatusParam) commond.getObject();
        String excuteType = ERROR;
        String result = null ;
        String message = null ;
        // Both values are appended by string concatenation without URL encoding.
        String urlAddress = sUrlHead + "api/Public/AddClassTeaStuAuditStatus?classTeaStuId=" + param.classTeaStuId + "&" + "auditStatus=" + param.auditStatus;
        HttpReturnModel httpReturnModel ;
        try {
            httpReturnModel = CallWebService.doGetParse(urlAddress,CommonModel.sToken);
        } catch (Exception e) {
            httpReturnModel = new HttpReturnModel();
            httpReturnModel.setExceptionCode(400);
            httpReturnModel = ExceptionManager.excuteException(httpReturnModel);
            e.printStackTrace();
        }

        if(httpReturnModel.mExceptionCode == 200){
            boolean resultFlag = false;
            try {
                JSONObject job = new JSONObject(httpReturnModel.mResultString);
                resultFlag = job.getBoolean(SUCCESS);
                // Result is read before Message, so when Result is absent the throw skips Message
                // too and a false flag then leaves a null object. getString also returns text for
                // a numeric or boolean Result.
                result = job.getString(RESULT);
                message = job.getString(MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(resultFlag){
                commond.setObject(result);
                excuteType = SUCCESS;
            }else{
                commond.setObject(message);
            }
        }else{
            excuteType = ERROR;
            commond.setObject(httpReturnModel.mResultString);
        }

        commond.setReturnType(excuteType);

        return commond;
    }

    // Uploads the File in the command to the file service's class-image endpoint and stores the
    // parsed UploadFileResultViewModel on Success. The base comes from
    // CommonModel.sFileServicesUrl, filled by parseGetRootUrlList, not from sUrlHead. A null reply
    // from UploadUtil is reported with the fixed network text.
    private static Commond uploadClassImage(Commond commond){
        File file = (File) commond.getObject();
        String urlAddress = CommonModel.sFileServicesUrl + "api/FileUpload/UploadClassImage/";
        // A null return is treated as "no reply" below; any non-null text is parsed as the
        // envelope.
        String result = UploadUtil.uploadFile(file,urlAddress);

        Gson gson = new Gson();
        String excuteType = ERROR;
        UploadFileResultViewModel uploadFileResultViewModel = null;
        if(result != null){
            JSONObject jsonObject;
            boolean resultFlag = false;
            String message = null;
            try {
                jsonObject = new JSONObject(result);
                // Result is read first. If it is missing, the flag and Message are never read, so
                // the flag stays false and the Error branch below decides the object.
                JSONObject jsonObjectResult = jsonObject.getJSONObject("Result");
                resultFlag = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
                uploadFileResultViewModel = gson.fromJson(jsonObjectResult.toString(),new TypeToken<UploadFileResultViewModel>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
                excuteType = ERROR;
                commond.setObject(e.getMessage());
            }
            if(resultFlag){
                excuteType = SUCCESS;
                commond.setObject(uploadFileResultViewModel);
            }else{
                excuteType = ERROR;
                commond.setObject(message);
            }
        }else{
            excuteType = ERROR;
            commond.setObject(ERRORSTRING);
        }

        commond.setReturnType(excuteType);

        return commond;
    }

    // Creates a class by POSTing the JSON of the command's ClassInfoViewModel. EndTime, Name and
    // PicUrl are URL-encoded in place first, which changes the caller's model: passing the same
    // model again would encode those fields twice. Success sets no payload.
    private static Commond addClassGrade(Commond commond){
        ClassInfoViewModel classModel = (ClassInfoViewModel) commond.getObject();
        String excuteType = ERROR;
        String result = null ;
        String urlAddress = sUrlHead + "api/Public/AddClassGrade";
        try{
            // encode throws on a null field, and the catch stops at that field, so the later
            // fields go out unencoded. Example: a null Name leaves EndTime encoded and PicUrl as
            // given.
            classModel.EndTime = URLEncoder.encode(classModel.EndTime, "utf-8");
            classModel.Name = URLEncoder.encode(classModel.Name, "utf-8");
            classModel.PicUrl = URLEncoder.encode(classModel.PicUrl, "utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        Gson gson = new Gson();
        // The model is turned into JSON only after encoding, so the body carries the encoded
        // texts.
        String jsonContect = gson.toJson(classModel);
        JSONObject jsonObject;
        HttpReturnModel httpReturnModel ;
        try {
            jsonObject = new JSONObject(jsonContect);
            httpReturnModel = CallWebService.doPostParse(urlAddress,jsonObject.toString(),CommonModel.sToken);
        } catch (Exception e) {
            httpReturnModel = new HttpReturnModel();
            httpReturnModel.setExceptionCode(400);
            httpReturnModel = ExceptionManager.excuteException(httpReturnModel);
        }

        if(httpReturnModel.mExceptionCode == 200){
            boolean resultFlag = false ;
            try {
                JSONObject job = new JSONObject(httpReturnModel.mResultString);
                resultFlag = job.getBoolean(SUCCESS);
                result = job.getString(MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(resultFlag){
                excuteType = SUCCESS;
            }else{
                commond.setObject(result);
            }
        }else{
            excuteType = ERROR;
            commond.setObject(httpReturnModel.mResultString);
        }

        commond.setReturnType(excuteType);

        return commond;
    }

    //获取年级
    private static Commond getSchoolStageGradeByTeacherId(Commond commond){
        // Fetches stage and grade data for a teacher id that is taken from CommonModel.sStudentId,
        // not from the command. commond1 is the same object as commond.
        Commond commond1=commond;
        int teacherId = CommonModel.sStudentId;
        String urlName = ExcuteService.sUrlHead +
                "api/Public/GetSchoolStageGradeByTeacherId?teacherid="+teacherId;
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }

        Gson gson1 = new Gson();
        if(httpReturnModel.mExceptionCode==200)
        {
            String resultString = httpReturnModel.mResultString;
            // The initial true never decides anything. A successful parse overwrites it, and a
            // failed parse returns before the test below.
            boolean SchoolStage_Item_Success = true;
            String SchoolStage_Item_Message = "";
            SchoolStageGradeViewModel schoolStageGradeViewModel=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Result is mapped before Success and Message are read. A reply without an object
                // Result therefore returns Error with the exception text, even when the server
                // sent its own failure message.
                String schoolStageGradeViewModelString = jsonObject.getJSONObject("Result").toString();
                schoolStageGradeViewModel = gson1.fromJson(schoolStageGradeViewModelString, new TypeToken<SchoolStageGradeViewModel>(){}.getType());
                SchoolStage_Item_Success = jsonObject.getBoolean("Success");
                SchoolStage_Item_Message = jsonObject.getString("Message");
            }
            catch(Exception e)
            {
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
                return commond1;
            }
            if (SchoolStage_Item_Success)
            {
                commond1.setObject(schoolStageGradeViewModel);
                commond1.setReturnType("Success");
            }
            else
            {
                commond1.setReturnType("Error");
                commond1.setObject(SchoolStage_Item_Message);
            }


        }
        else
        {
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;

    }

    //判断用户在该班级是否有权限
    private static Commond NEClassIsHavePermiss(Commond commond){
        // Asks the NEClassIsHavePermiss API about the class whose Integer id is the command
        // object, for the account id in CommonModel.sStudentId. Success needs both a true flag and
        // a mapped NEAccountClassViewModel. Otherwise the object is the Message, which is null
        // when parsing stopped early.
        Commond commond1=commond;
        int classId = (Integer) commond.getObject();
        int accountId = CommonModel.sStudentId;
        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/NEClassIsHavePermiss?classId="+classId+"&accountId="+accountId;
        Gson gson = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200)
        {
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            NEAccountClassViewModel neAccountClassViewModel=null;
            try {

                JSONObject jsonObject = new JSONObject(resultString);
                // Result is read first, so a reply without it skips Success and Message and ends
                // as Error with a null object.
                String userJson = jsonObject.getJSONObject("Result").toString();
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
                neAccountClassViewModel =
                        gson.fromJson(userJson, new TypeToken<NEAccountClassViewModel>(){}.getType());
            }catch(Exception e)
            {
                Log.d("error","NEClassIsHavePermiss:"+e.getMessage());
            }
            if(success&&neAccountClassViewModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(neAccountClassViewModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //按照班级和学科获取年级信息
    private static Commond getGradeByClassId(Commond commond){
        // Loads grade details for one subject in the current class. Only the subject id comes from
        // the command, as a String. Class id, study status and student id are read from
        // CommonModel, so they must be set before this runs.
        Commond commond1=commond;
        String subjectID=(String)commond.getObject();
        // A subject id that is not a decimal integer throws NumberFormatException here, outside
        // any try, and the exception reaches the caller of excute. Example: "12" gives 12, while
        // "" throws.
        int subjectId=Integer.parseInt(subjectID);
        int classId=CommonModel.sStudentClassId;
        int istestuser=CommonModel.sStudyStatus;
        int studentid=CommonModel.sStudentId;

        String urlName = ExcuteService.sUrlHead +
                "api/Public/GetGradeByClassId3?classid="+classId+"&subjectId="+subjectId+"&studyStatus="+istestuser+"&studentId="+studentid;
        Gson gson1 = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }
        if(httpReturnModel.mExceptionCode==200){
            String resultString = httpReturnModel.mResultString;
            Log.d("手机..",resultString);
            String message=null;
            boolean success=false;
            List<GradeDetail2ListViewModel> schoolStageGradeDetailList=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Result must be a JSON array. An object or a missing Result returns early as
                // Error with the exception text.
                String userJson = jsonObject.getJSONArray("Result").toString();
                schoolStageGradeDetailList =
                        gson1.fromJson(userJson, new TypeToken<List<GradeDetail2ListViewModel>>(){}.getType());
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
            }
            catch (Exception e){
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
                return commond1;
            }
            if(success==true){
                commond1.setObject(schoolStageGradeDetailList);
                commond1.setReturnType("Success");
            }
            else {
                commond1.setObject(message);
                commond1.setReturnType("Error");
            }
        }
        else{
            commond1.setObject(httpReturnModel.mResultString);
            commond1.setReturnType("Error");
        }

        return commond1;
    }

    //获取学生活动答案的下载信息
    private static Commond getStudentActivityAnswersDownload(Commond commond){
        // Fetches download information for one student's answers to one question of an activity;
        // all three identifiers come from the parameter object. The two guids are concatenated
        // into the query unencoded. Success needs a true flag and a mapped
        // ActivitySubjectiveAnswerDownViewModel.
        Commond commond1=commond;
        GetStudentActivityAnswersDownloadParam getStudentActivityAnswersDownloadParam =
                (GetStudentActivityAnswersDownloadParam)commond.getObject();
        int studentId= getStudentActivityAnswersDownloadParam.studentId;
        String questionGuid= getStudentActivityAnswersDownloadParam.questionGuid;
        String activityGuid= getStudentActivityAnswersDownloadParam.activityGuid;

        String urlName = ExcuteService.sUrlHead +
                "api/Activity/GetStudentActivityAnswersDownload?studentId="+studentId+"&questionGuid="+questionGuid+"&activityGuid="+activityGuid;
        Gson gson = new Gson();

        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200){
            String message=null;
            boolean success=false;
            ActivitySubjectiveAnswerDownViewModel activitySubjectiveAnswerDownViewModel = null;
            try {
                JSONObject jsonObject = new JSONObject(httpReturnModel.mResultString);
                String userJson = jsonObject.getJSONObject("Result").toString();
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
                activitySubjectiveAnswerDownViewModel =
                        gson.fromJson(userJson, new TypeToken<ActivitySubjectiveAnswerDownViewModel>(){}.getType());
            }catch(Exception e)
            {
                Log.d("error","NEClassIsHavePermiss:"+e.getMessage());
            }
            if(success&&activitySubjectiveAnswerDownViewModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(activitySubjectiveAnswerDownViewModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //判断一个人对另一个人是否有权限
    private static Commond NEPersonIsHavePermiss(Commond commond){
        // Sends the own and other account ids and the class id from the command's parameter object
        // to NEPersonIsHavePermiss. Unlike the class check, no id here comes from CommonModel.
        // Success carries the mapped NEAccountOwnOtherViewModel, and failure carries the Message
        // or the HTTP text.
        Commond commond1=commond;
        NEPersonIsHavePermissParamViewModel nePersonIsHavePermissParamViewModel =
                (NEPersonIsHavePermissParamViewModel) commond.getObject();
        int ownAccountid =nePersonIsHavePermissParamViewModel.ownAccountid;
        int otherAccountid = nePersonIsHavePermissParamViewModel.otherAccountid;
        int classId = nePersonIsHavePermissParamViewModel.classId;

        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/NEPersonIsHavePermiss?ownAccountid="+ownAccountid+"&otherAccountid="+otherAccountid+"&classId="+classId;
        Gson gson = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200){
            String message=null;
            boolean success=false;
            NEAccountOwnOtherViewModel neAccountOwnOtherViewModel = null;
            try {
                JSONObject jsonObject = new JSONObject(httpReturnModel.mResultString);
                String userJson = jsonObject.getJSONObject("Result").toString();
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
                neAccountOwnOtherViewModel =
                        gson.fromJson(userJson, new TypeToken<NEAccountOwnOtherViewModel>(){}.getType());
            }catch(Exception e)
            {
                Log.d("error","NEClassIsHavePermiss:"+e.getMessage());
            }
            if(success&&neAccountOwnOtherViewModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(neAccountOwnOtherViewModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //按群组和账号获取信息
    private static Commond NEGetWkInfo(Commond commond){
        // Sends a group id and an account id, both strings taken from the parameter object and
        // appended unencoded, to NEGetWkInfo. Envelope handling matches the permission checks:
        // Success needs a mapped NEWkInfoViewModel.
        Commond commond1=commond;
        NEGetWkInfoParamViewModel neGetWkInfoParamViewModel = (NEGetWkInfoParamViewModel) commond.getObject();
        String groupId=neGetWkInfoParamViewModel.groupId;
        String accId=neGetWkInfoParamViewModel.accId;
        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/NEGetWkInfo?groupId="+groupId+"&accId="+accId;
        Gson gson = new Gson();

        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200){
            String message=null;
            boolean success=false;
            NEWkInfoViewModel neWkInfoViewModel = null;
            try {
                JSONObject jsonObject = new JSONObject(httpReturnModel.mResultString);
                String userJson = jsonObject.getJSONObject("Result").toString();
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
                neWkInfoViewModel =
                        gson.fromJson(userJson, new TypeToken<NEWkInfoViewModel>(){}.getType());
            }catch(Exception e)
            {
                Log.d("error","NEClassIsHavePermiss:"+e.getMessage());
            }
            if(success&&neWkInfoViewModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(neWkInfoViewModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //更新班级群组成员
    private static Commond updateGroupInfo(Commond commond){
        // Calls NEUpdateGroupMembers for the class whose Integer id is the command object and the
        // account id in CommonModel.sStudentId. Success leaves the class id as the object; only
        // failures replace it with text.
        Commond commond1=commond;
        int classId = (Integer) commond.getObject();
        int accountId = CommonModel.sStudentId;
        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/NEUpdateGroupMembers?classId="+classId+"&accountId="+accountId;
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200)
        {
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                success = jsonObject.getBoolean("Success");
                // Success is read first, so a true reply missing Message still reports Success.
                message = jsonObject.getString("Message");

            }catch(Exception e)
            {
                Log.d("error","UpdateGroupInfo:"+e.getMessage());
            }
            if(success)
            {
                commond1.setReturnType("Success");
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //获取通知的详情
    private static Commond getDetailedNotify(Commond commond){
        // POSTs the NENoticeParamsViewModel to LoadNENoticeList2 and maps Result to a
        // DetailedNotifyModel.
        Commond commond1=commond;
        String message=null;
        boolean success=false;

        NENoticeParamsViewModel neNoticeParamsViewModel = (NENoticeParamsViewModel) commond.getObject();
        // Starts as an empty instance rather than null, so the null test below does not detect a
        // failed parse. The flag read before any failure decides the outcome, and a true flag with
        // an unusable Result returns this empty instance.
        DetailedNotifyModel detailedNotifyModel = new DetailedNotifyModel();
        String urlName = ExcuteService.sUrlHead +
                "api/NetEase/LoadNENoticeList2";
        Gson gson = new Gson();
        String json = gson.toJson(neNoticeParamsViewModel);
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doPostParse(urlName,new JSONObject(json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200)
        {
            try {
                JSONObject jsonObject = new JSONObject(httpReturnModel.mResultString);
                Log.e("GetDetailedNotify",jsonObject.toString());
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
                String userJson = jsonObject.getJSONObject("Result").toString();
                DetailedNotifyModel dnm = gson.fromJson(userJson, DetailedNotifyModel.class);
                detailedNotifyModel = dnm;
            }catch(Exception e)
            {
                Log.d("error","GetDetailedNotify:"+e.getMessage());
            }
            if(success&&detailedNotifyModel!=null)
            {
                commond1.setReturnType("Success");
                commond1.setObject(detailedNotifyModel);
            }
            else{
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }

    //获取云信帐号和token
    private static Commond getYunxinUserInfo(Commond commond){
        int accountId = (Integer) commond.getObject();
        // A GET (no body) whose Result, not the whole reply, is mapped to YunxinUser. The command
        // object must be an Integer.
        return parseNetEaseResult(commond,
                callNetEase("api/NetEase/GetYunxinUserInfo?accountId="+accountId, null), YunxinUser.class, false);
    }

    //获取云信好友（班级）或交流群的联系人列表
    private static Commond loadYunxinContact(Commond commond, String api){
        // The Gson form of the model is the body, and a non-null body is what makes callNetEase
        // choose POST.
        YunxinContactPostModel model = (YunxinContactPostModel) commond.getObject();
        return parseNetEaseResult(commond, callNetEase(api, new Gson().toJson(model)), YunxinContact.class, false);
    }

    //获取最新通知，整个回复即 MessageNotify（Result 为通知列表）
    private static Commond getNewNotify(Commond commond){
        // The command object is appended by string conversion, so an Integer 7 gives accountId=7
        // and a null object gives the text null.
        return parseNetEaseResult(commond,
                callNetEase("api/NetEase/GetNewNotify?accountId="+commond.getObject(), null), MessageNotify.class, true);
    }

    // A GET (body null) or a POST of body; a request that can't be made becomes code 400.
    private static HttpReturnModel callNetEase(String api, String body){
        try {
            // Both branches prefix sUrlHead and send CommonModel.sToken, so api is a relative path
            // with any query already attached, such as "api/NetEase/GetNewNotify?accountId=7".
            return body == null ? CallWebService.doGetParse(ExcuteService.sUrlHead + api, CommonModel.sToken)
                    : CallWebService.doPostParse(ExcuteService.sUrlHead + api, body, CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            return ExceptionManager.excuteException(hrm);
        }
    }

    // Success with the reply's Result (or, wholeReply, the reply itself) read as that class, else
    // Error with the server's Message (or the HTTP layer's text).
    private static Commond parseNetEaseResult(Commond commond, HttpReturnModel httpReturnModel, Class<?> resultClass,
            boolean wholeReply){
        if(httpReturnModel.mExceptionCode!=200){
            commond.setReturnType("Error");
            commond.setObject(httpReturnModel.mResultString);
            return commond;
        }
        String message=null;
        Object result=null;
        try {
            JSONObject jsonObject = new JSONObject(httpReturnModel.mResultString);
            // Message is read before Success, so a reply without Message fails even when Success
            // is true and ends as Error with a null object.
            message=jsonObject.getString("Message");
            if(jsonObject.getBoolean("Success")){
                String json = wholeReply ? httpReturnModel.mResultString : jsonObject.getJSONObject("Result").toString();
                // The non-null result, not the flag, decides the outcome below. A false flag
                // leaves result null, which gives Error with the Message.
                result = new Gson().fromJson(json, resultClass);
            }
        }catch(Exception e)
        {
            Log.d("error",resultClass.getSimpleName()+":"+e.getMessage());
        }
        if(result!=null){
            commond.setReturnType("Success");
            commond.setObject(result);
        }else{
            commond.setReturnType("Error");
            commond.setObject(message);
        }
        return commond;
    }
    //按学生获取筛选用的学段列表
    private static Commond getFilterByStudentQuestion(Commond commond){
        // Loads the stage list for the account id in CommonModel.sStudentId and ignores the
        // command object. Result must be an array, and it is mapped before Success is read, so a
        // malformed Result returns Error with the exception text even when the server reported a
        // failure.
        Commond commond1=commond;
        int studentId= CommonModel.sStudentId;
        String urlName = ExcuteService.sUrlHead +
                "api/Public/GetFilterByStudentQuestion?accountId="+studentId;
        Gson gson = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }
        if(httpReturnModel.mExceptionCode==200){
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            List<SchoolStageDetailListViewModel> schoolStageGradeDetailList=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                String userJson = jsonObject.getJSONArray("Result").toString();
                schoolStageGradeDetailList =
                        gson.fromJson(userJson, new TypeToken<List<SchoolStageDetailListViewModel>>(){}.getType());
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
            }
            catch (Exception e){
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
                return commond1;
            }
            if(success==true){
                commond1.setObject(schoolStageGradeDetailList);
                commond1.setReturnType("Success");
            }
            else {
                commond1.setReturnType("Error");
                commond1.setObject(message);
            }
        }
        else{
            commond1.setReturnType("Error");
            commond1.setObject(httpReturnModel.mResultString);
        }
        return commond1;
    }
    //用户加入到班级中去
    private static Commond addClassTeaStu(Commond commond){
        // POSTs the ClassTeaStuViewModel to AddClassTeaStu. Result is mapped only when Success is
        // true, so a failure reply without Result still yields its Message. A true reply that
        // lacks Message throws after the mapping and ends as Error with the exception text.
        ClassTeaStuViewModel classTeaStuViewModel = (ClassTeaStuViewModel)commond.getObject();
        String urlName = ExcuteService.sUrlHead +
                "api/Public/AddClassTeaStu";
        Gson gson = new Gson();
        String json = gson.toJson(classTeaStuViewModel);
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doPostParse(urlName,new JSONObject(json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }
        if(httpReturnModel.mExceptionCode==200){
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            ClassTeaStuReturnViewModel classTeaStuReturnViewModel=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                success =  jsonObject.getBoolean("Success");

                if(success) {
                    String userJson = jsonObject.getJSONObject("Result").toString();
                    classTeaStuReturnViewModel = gson.fromJson(userJson, new TypeToken<ClassTeaStuReturnViewModel>() {
                    }.getType());
                }
                message=jsonObject.getString("Message");
            }catch (Exception e){
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }
            if(success==true){
                commond.setReturnType("Success");
                commond.setObject(classTeaStuReturnViewModel);
            }
            else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }
        }
        else{
            commond.setReturnType("Error");
            commond.setObject(httpReturnModel.mResultString);
        }
        return commond;
    }
    //获取常用的类型
    private static Commond getCommonTypeList(Commond commond){
        // Fetches the list for the Integer type code in the command from the TopUp API and maps
        // the Result array to CommonTypeViewModel items. Any parse error returns early as Error
        // with the exception text.
        int type = (Integer)commond.getObject();
        String urlName = ExcuteService.sUrlHead +
                "api/TopUp/GetCommonTypeList?type="+type;
        Gson gson = new Gson();
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doGetParse(urlName,CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
            e.printStackTrace();
        }
        if(httpReturnModel.mExceptionCode==200){
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            List<CommonTypeViewModel> commonTypeViewModelList=null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                String userJson = jsonObject.getJSONArray("Result").toString();
                commonTypeViewModelList =
                        gson.fromJson(userJson, new TypeToken<List<CommonTypeViewModel>>(){}.getType());
                success=jsonObject.getBoolean("Success");
                message=jsonObject.getString("Message");
            }
            catch (Exception e){
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }
            if(success==true){
                commond.setObject(commonTypeViewModelList);
                commond.setReturnType("Success");
            }
            else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }
        }
        else{
            commond.setReturnType("Error");
            commond.setObject(httpReturnModel.mResultString);
        }
        return commond;
    }

    //上传认证文件
    private static Commond uploadAuthenticationByClient(Commond commond){
        // Same flow as uploadClassImage but against the authentication upload endpoint. The File
        // in the command goes to the base in CommonModel.sFileServicesUrl, and Success stores the
        // UploadFileResultViewModel.
        Commond commond1 =commond;
        String urlName =  CommonModel.sFileServicesUrl+"api/FileUpload/UploadAuthenticationByClient/";
        File file = (File) commond.getObject();
        String resultString = UploadUtil.uploadFile(file, urlName);
        Gson gson1 = new Gson();
        if(resultString!=null)
        {
            String resultImageString = null;
            JSONObject jsonObject;
            UploadFileResultViewModel uploadFileResultViewModel = null;
            String SchoolStage_Item_Message = null;
            boolean SchoolStage_Item_Success = false;
            try {
                jsonObject = new JSONObject(resultString);
                resultImageString = jsonObject.getJSONObject("Result").toString();
                SchoolStage_Item_Success = jsonObject.getBoolean("Success");
                SchoolStage_Item_Message = jsonObject.getString("Message");
                uploadFileResultViewModel = gson1.fromJson(resultImageString, new TypeToken<UploadFileResultViewModel>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
            }

            if (SchoolStage_Item_Success) {
                commond1.setReturnType("Success");
                commond1.setObject(uploadFileResultViewModel);
            }
            else
            {
                commond1.setReturnType("Error");
                commond1.setObject(SchoolStage_Item_Message);
            }
        }
        else
        {
            commond1.setReturnType("Error");
            commond1.setObject("网络连接异常，请检查网路");
        }
        return commond1;
    }

    //提交认证信息
    private static Commond addAuthenticationByClient(Commond commond){
        // POSTs the authentication details after URL-encoding seven text fields of the caller's
        // model in place. The return-type convention differs from most handlers: a false flag puts
        // the server Message in the return type, and an HTTP failure puts the HTTP text there.
        // Callers must therefore test for "Success", not "Error". In both cases the object is the
        // Result number as text, "0" after an HTTP failure.
        Commond commond1 =commond;
        AuthenticationInfoByClientViewModel authenticationInfoByClientViewModel
                = (AuthenticationInfoByClientViewModel)commond.getObject();
        String urlName =  ExcuteService.sUrlHead+"api/Public/AddAuthenticationByClient";
        Gson gson1 = new Gson();
        try {
            // A null field makes encode throw, and the catch skips the remaining fields, which go
            // out unencoded. Calling this twice with one model would encode the already encoded
            // fields again.
            authenticationInfoByClientViewModel.ContactsName=  URLEncoder.encode(authenticationInfoByClientViewModel.ContactsName, "utf-8");
            authenticationInfoByClientViewModel.ContactsPhone=  URLEncoder.encode(authenticationInfoByClientViewModel.ContactsPhone, "utf-8");
            authenticationInfoByClientViewModel.IdNumber=  URLEncoder.encode(authenticationInfoByClientViewModel.IdNumber, "utf-8");
            authenticationInfoByClientViewModel.IdTypes=  URLEncoder.encode(authenticationInfoByClientViewModel.IdTypes, "utf-8");
            authenticationInfoByClientViewModel.PersonIdentity=  URLEncoder.encode(authenticationInfoByClientViewModel.PersonIdentity, "utf-8");
            authenticationInfoByClientViewModel.PersonIdentityPic=  URLEncoder.encode(authenticationInfoByClientViewModel.PersonIdentityPic, "utf-8");
            authenticationInfoByClientViewModel.SchoolName=  URLEncoder.encode(authenticationInfoByClientViewModel.SchoolName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = gson1.toJson(authenticationInfoByClientViewModel);
        HttpReturnModel httpReturnModel;
        try {
            httpReturnModel = CallWebService.doPostParse(urlName,
                    new JSONObject(json).toString(), CommonModel.sToken);
        } catch (Exception e) {
            HttpReturnModel hrm = new HttpReturnModel();
            hrm.setExceptionCode(400);
            httpReturnModel=ExceptionManager.excuteException(hrm);
        }
        if(httpReturnModel.mExceptionCode==200)
        {
            String resultString = httpReturnModel.mResultString;
            String message=null;
            boolean success=false;
            int addAuthenticationByClientResult = 0;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Result is read as an int first. A missing or non-numeric Result jumps to the
                // catch before Success and Message are read, giving Error with the exception text.
                addAuthenticationByClientResult = jsonObject.getInt("Result");
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            }catch(Exception e)
            {
                commond1.setReturnType("Error");
                commond1.setObject(e.getMessage());
                return commond1;
            }
            if(success)
            {
                commond1.setObject(""+addAuthenticationByClientResult);
                commond1.setReturnType("Success");
            }
            else{
                commond1.setObject(""+addAuthenticationByClientResult);
                commond1.setReturnType(message);
            }
        }
        else
        {
            commond1.setObject("0");
            commond1.setReturnType(httpReturnModel.mResultString);
        }
        return commond1;
    }

    // Sets a password for the account after a third-party login. The third-party account and code
    // come from CommonModel.sThirdAccount and sThirdCode, and the account id from sStudentId. The
    // password in the command is passed through Utils.getDESPassword. Success carries the int
    // Result.
    private static Commond setPassWordByThird(Commond commond){
        String password = (String)commond.getObject();

        String encodeThirdAcount = null;
        String encodeThirdCode;
        try {
            encodeThirdAcount = URLEncoder.encode(CommonModel.sThirdAccount, "utf-8");
            encodeThirdCode = URLEncoder.encode(CommonModel.sThirdCode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Only UnsupportedEncodingException is caught. A null sThirdAccount or sThirdCode
            // makes encode throw NullPointerException, which escapes to the caller of excute.
            encodeThirdCode = null;
        }

        String encodeWkPassword = Utils.getDESPassword(password);
        int accountId = CommonModel.sStudentId;

        String url = sUrlHead + "api/Account/SetPassWordByThird?thirdcode="+encodeThirdCode+"&thirdaccount="+encodeThirdAcount+"&accountid="+accountId+"&password="+encodeWkPassword;

        HttpReturnModel returnModel = null;
        try {
            returnModel = CallWebService.doGetParse(url,CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }
        Gson gs = new Gson();
        String msg = null;
        if (returnModel.mExceptionCode == 200) {
            int result = 0;
            JSONObject object;
            boolean mSuccess=false;
            try {
                object = new JSONObject(returnModel.mResultString);
                mSuccess = object.getBoolean("Success");
                msg = object.getString("Message");
                if(mSuccess) {
                    // Result is read only after a true flag, so a failure reply needs no Result.
                    result = object.getInt("Result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(mSuccess) {
                commond.setReturnType("Success");
                commond.setObject(result);

            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }


    private static Commond thirdUnbinding(Commond commond){
        // Unbinds a third-party account from the account id in CommonModel.sStudentId. Unlike
        // setPassWordByThird, account and code come from the ThirdInfoListViewModel in the
        // command. A true flag stores the boolean Result, and a false one the Message.
        ThirdInfoListViewModel thirdInfoListViewModel = (ThirdInfoListViewModel)commond.getObject();

        String encodeThirdAcount = null;
        String encodeThirdCode;
        try {
            encodeThirdAcount = URLEncoder.encode(thirdInfoListViewModel.ThirdAccount, "utf-8");
            encodeThirdCode = URLEncoder.encode(thirdInfoListViewModel.ThirdCode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeThirdCode = null;
        }

        int accountId = CommonModel.sStudentId;

        String url = sUrlHead + "api/Account/ThirdUnBinding?thirdcode="+encodeThirdCode+"&thirdaccount="+encodeThirdAcount+"&wkaccountid="+accountId;

        HttpReturnModel returnModel = null;
        try {
            returnModel = CallWebService.doGetParse(url,CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }
        Gson gs = new Gson();
        String msg = null;
        if (returnModel.mExceptionCode == 200) {
            boolean result = false;
            JSONObject object;
            boolean mSuccess=false;
            try {
                object = new JSONObject(returnModel.mResultString);
                mSuccess = object.getBoolean("Success");
                msg = object.getString("Message");
                if(mSuccess) {
                    result = object.getBoolean("Result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(mSuccess) {
                commond.setReturnType("Success");
                commond.setObject(result);

            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    private static Commond loadThirdinfoList(Commond commond){
        // POSTs the paging parameters and maps Result to a PageList of ThirdInfoListViewModel. Any
        // parse error returns early as Error with the exception text.
        ThirdParamsViewModel submit = (ThirdParamsViewModel) commond.getObject();
        String url = sUrlHead + "api/Account/LoadThirdinfoList";

        Gson gson = new Gson();
        String Json = gson.toJson(submit);

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doPostParse(url, new JSONObject(Json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }

        if (returnModel.mExceptionCode == 200) {
            PageList pageList;
            boolean mSuccess;
            String mMsg=null;
            try {
                JSONObject changeModelJson = new JSONObject(returnModel.mResultString);

                // The TypeToken gives Gson the item type, so the items are ThirdInfoListViewModel
                // objects even though the variable is a raw PageList.
                Type typechangeModel = new TypeToken<PageList<ThirdInfoListViewModel>>(){}.getType();
                pageList = (PageList) gson.fromJson(changeModelJson.getJSONObject("Result").toString(),typechangeModel);

                mSuccess = changeModelJson.getBoolean("Success");
                mMsg = changeModelJson.getString("Message");

            } catch (Exception e) {
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }

            if(mSuccess) {
                commond.setObject(pageList);
                commond.setReturnType("Success");
            }else{
                commond.setObject(mMsg);
                commond.setReturnType("Error");
            }
        } else {
            commond.setObject(returnModel.mResultString);
            commond.setReturnType("Error");
        }
        return commond;
    }

    private static Commond loginByThirdOfNew(Commond commond){
        // Third-party login that creates a new account. The account is URL-encoded and the
        // password passed through Utils.getDESPassword in the caller's model, so that model is
        // changed and must not be resent as it is. Third code, soft type and device token are
        // appended unencoded. Success needs a mapped AccountViewModel; otherwise the object is the
        // Message.
        LoginByThirdParamViewModel loginByThirdParamViewModel =  (LoginByThirdParamViewModel )commond.getObject();

        try {
            loginByThirdParamViewModel.account = URLEncoder.encode(loginByThirdParamViewModel.account,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        loginByThirdParamViewModel.password = Utils.getDESPassword(loginByThirdParamViewModel.password);

        String url = sUrlHead + "api/Account/LoginByThirdOfNew?thirdcode="+loginByThirdParamViewModel.thirdcode +
                "&account="+loginByThirdParamViewModel.account+"&password="+loginByThirdParamViewModel.password+"&"+
                "softtype="+loginByThirdParamViewModel.softtype+"&devicetoken="+loginByThirdParamViewModel.devicetoken;

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doGetParse(url,CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }

        boolean mSuccess=false;
        Gson gson = new Gson();
        if (returnModel.mExceptionCode == 200) {
            String msg = null;
            AccountViewModel accountViewModel = null;
            JSONObject object;
            try {
                object = new JSONObject(returnModel.mResultString);
                mSuccess = object.getBoolean("Success");
                msg = object.getString("Message");

                if(mSuccess) {
                    Type typemodel = new TypeToken<AccountViewModel>() {}.getType();
                    accountViewModel = (AccountViewModel) gson.fromJson(object.getJSONObject("Result").toString(), typemodel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(mSuccess && accountViewModel!=null) {
                commond.setReturnType("Success");
                commond.setObject(accountViewModel);

            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    private static Commond loginByThirdOfBinding(Commond commond){
        // Third-party login that binds to an existing account. Both password and wkpassword go
        // through Utils.getDESPassword in place, while neither account name is URL-encoded.
        // Envelope handling matches loginByThirdOfNew.
        LoginByThirdAndAcountParamViewModel loginByThirdParamViewModel =  (LoginByThirdAndAcountParamViewModel )commond.getObject();

        loginByThirdParamViewModel.password = Utils.getDESPassword(loginByThirdParamViewModel.password);
        loginByThirdParamViewModel.wkpassword = Utils.getDESPassword(loginByThirdParamViewModel.wkpassword);

        String url = sUrlHead + "api/Account/LoginByThirdOfBinding?thirdcode="+loginByThirdParamViewModel.thirdcode +
                "&account="+loginByThirdParamViewModel.account+"&password="+loginByThirdParamViewModel.password+"&" +
                "wkaccount="+loginByThirdParamViewModel.wkaccount+"&wkpassword="+loginByThirdParamViewModel.wkpassword +
                "&softtype="+loginByThirdParamViewModel.softtype+"&devicetoken="+loginByThirdParamViewModel.devicetoken;

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doGetParse(url,CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }

        boolean mSuccess=false;
        Gson gson = new Gson();
        if (returnModel.mExceptionCode == 200) {
            String msg = null;
            AccountViewModel accountViewModel = null;
            JSONObject object;
            try {
                object = new JSONObject(returnModel.mResultString);
                mSuccess = object.getBoolean("Success");
                msg = object.getString("Message");

                if(mSuccess) {
                    Type typemodel = new TypeToken<AccountViewModel>() {}.getType();
                    accountViewModel = (AccountViewModel) gson.fromJson(object.getJSONObject("Result").toString(), typemodel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(mSuccess && accountViewModel!=null) {
                commond.setReturnType("Success");
                commond.setObject(accountViewModel);

            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // Public third-party login with the same request shape as loginByThirdOfNew, but sent to
    // LoginByThird and without encoding the account. A direct call that skips excute uses the
    // sUrlHead set by the last excute.
    public static Commond loginByThird(Commond commond){
        LoginByThirdParamViewModel loginByThirdParamViewModel =  (LoginByThirdParamViewModel )commond.getObject();

        loginByThirdParamViewModel.password = Utils.getDESPassword(loginByThirdParamViewModel.password);

        String url = sUrlHead + "api/Account/LoginByThird?thirdcode="+loginByThirdParamViewModel.thirdcode +
                "&account="+loginByThirdParamViewModel.account+"&password="+loginByThirdParamViewModel.password+"&"+
                "softtype="+loginByThirdParamViewModel.softtype+"&devicetoken="+loginByThirdParamViewModel.devicetoken;

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doGetParse(url,CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }

        boolean mSuccess=false;
        Gson gson = new Gson();
        if (returnModel.mExceptionCode == 200) {
            String msg = null;
            AccountViewModel accountViewModel = null;
            JSONObject object;
            try {
                object = new JSONObject(returnModel.mResultString);
                mSuccess = object.getBoolean("Success");
                msg = object.getString("Message");

                if(mSuccess) {
                    Type typemodel = new TypeToken<AccountViewModel>() {}.getType();
                    accountViewModel = (AccountViewModel) gson.fromJson(object.getJSONObject("Result").toString(), typemodel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(mSuccess && accountViewModel!=null) {
                commond.setReturnType("Success");
                commond.setObject(accountViewModel);

            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    private static Commond getThirdName(Commond commond){
        // Looks up the name for a third-party code given as a String, appended unencoded. Success
        // carries Result as text.
        String thirdCode = (String)commond.getObject();

        String url = sUrlHead + "api/Account/GetThirdName?thirdcode="+thirdCode;

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doGetParse(url,CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }

        if (returnModel.mExceptionCode == 200) {
            boolean mSuccess = false;
            String mMsg=null;
            String mThirdName=null;
            try {
                JSONObject changeModelJson = new JSONObject(returnModel.mResultString);
                mSuccess = changeModelJson.getBoolean("Success");
                mMsg = changeModelJson.getString("Message");
                // Result is read last. A true reply without it keeps the flag and reports Success
                // with a null name.
                mThirdName = changeModelJson.getString("Result");

            } catch (Exception e) {
                e.printStackTrace();
            }

            if(mSuccess) {
                commond.setReturnType("Success");
                commond.setObject(mThirdName);
            }else{
                commond.setReturnType("Error");
                commond.setObject(mMsg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    private static Commond addCourseWatchRecord(Commond commond){
        // POSTs a WatchRecordByStringViewModel. Success sets no payload, so the object remains the
        // submitted model.
        WatchRecordByStringViewModel submit = (WatchRecordByStringViewModel) commond.getObject();
        String url = sUrlHead + "api/Public/AddCourseWatchRecord";

        Gson gson = new Gson();
        String Json = gson.toJson(submit);

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doPostParse(url, new JSONObject(Json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }

        if (returnModel.mExceptionCode == 200) {
            boolean mSuccess = false;
            String mMsg=null;
            try {
                JSONObject changeModelJson = new JSONObject(returnModel.mResultString);
                mSuccess = changeModelJson.getBoolean("Success");
                mMsg = changeModelJson.getString("Message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(mSuccess) {
                commond.setReturnType("Success");
            }else{
                commond.setReturnType("Error");
                commond.setObject(mMsg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    private static Commond addWrongTitle(Commond commond){
        // POSTs the WrongTitleAddViewModel to AddWrongTitle. As with the other write-only calls,
        // Success leaves the submitted model in the object.
        WrongTitleAddViewModel submit = (WrongTitleAddViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/AddWrongTitle";

        Gson gson = new Gson();
        String Json = gson.toJson(submit);

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doPostParse(url, new JSONObject(Json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }

        if (returnModel.mExceptionCode == 200) {
            boolean mSuccess = false;
            String mMsg=null;
            try {
                JSONObject changeModelJson = new JSONObject(returnModel.mResultString);
                mSuccess = changeModelJson.getBoolean("Success");
                mMsg = changeModelJson.getString("Message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(mSuccess) {
                commond.setReturnType("Success");
            }else{
                commond.setReturnType("Error");
                commond.setObject(mMsg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    private static Commond deleteNoAnswer(Commond commond){
        // POSTs DeleteNoAnswerParamsViewModel. A false flag or an unparsable reply gives Error
        // with the Message, which is null if it could not be read.
        DeleteNoAnswerParamsViewModel submit = (DeleteNoAnswerParamsViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/DeleteNoAnswer";

        Gson gson = new Gson();
        String Json = gson.toJson(submit);

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doPostParse(url, new JSONObject(Json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }

        if (returnModel.mExceptionCode == 200) {
            boolean mSuccess = false;
            String mMsg=null;
            try {
                JSONObject changeModelJson = new JSONObject(returnModel.mResultString);
                mSuccess = changeModelJson.getBoolean("Success");
                mMsg = changeModelJson.getString("Message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(mSuccess) {
                commond.setReturnType("Success");
            }else{
                commond.setReturnType("Error");
                commond.setObject(mMsg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    private static Commond loadCourseComment(Commond commond){
        // POSTs the comment query and maps Result to a PageList whose items Gson builds as
        // CourseCommentListViewModel through the TypeToken. Any parse error returns early as Error
        // with the exception text.
        CourseCommentParamsViewModel submit = (CourseCommentParamsViewModel) commond.getObject();
        String url = sUrlHead + "api/Teacher/LoadCourseComment";

        Gson gson = new Gson();
        String Json = gson.toJson(submit);

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doPostParse(url, new JSONObject(Json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }

        if (returnModel.mExceptionCode == 200) {
            PageList pageList;
            boolean mSuccess;
            String mMsg=null;
            try {
                JSONObject changeModelJson = new JSONObject(returnModel.mResultString);

                Type typechangeModel = new TypeToken<PageList<CourseCommentListViewModel>>(){}.getType();
                pageList = (PageList) gson.fromJson(changeModelJson.getJSONObject("Result").toString(),typechangeModel);

                mSuccess = changeModelJson.getBoolean("Success");
                mMsg = changeModelJson.getString("Message");

            } catch (Exception e) {
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }

            if(mSuccess) {
                commond.setObject(pageList);
                commond.setReturnType("Success");
            }else{
                commond.setObject(mMsg);
                commond.setReturnType("Error");
            }
        } else {
            commond.setObject(returnModel.mResultString);
            commond.setReturnType("Error");
        }
        return commond;
    }

    private static Commond addCourseComment(Commond commond){
        // POSTs a course comment after URL-encoding its Content in place, which changes the
        // caller's model. A parse error returns Error with the exception text, and Success sets no
        // payload.
        CourseCommentViewModel submit = (CourseCommentViewModel) commond.getObject();
        String url = sUrlHead + "api/Teacher/AddCourseComment";
        //encode
        try {
            // Example: Content "好 a" becomes "%E5%A5%BD+a", and the server receives that encoded
            // text inside the JSON body.
            submit.Content= URLEncoder.encode(submit.Content,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String Json = gson.toJson(submit);

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doPostParse(url, new JSONObject(Json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }

        if (returnModel.mExceptionCode == 200) {
            boolean mSuccess;
            String mMsg=null;
            try {
                JSONObject changeModelJson = new JSONObject(returnModel.mResultString);

                mSuccess = changeModelJson.getBoolean("Success");
                mMsg = changeModelJson.getString("Message");

            } catch (Exception e) {
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }

            if(mSuccess) {
                commond.setReturnType("Success");
            }else{
                commond.setObject(mMsg);
                commond.setReturnType("Error");
            }
        } else {
            commond.setObject(returnModel.mResultString);
            commond.setReturnType("Error");
        }
        return commond;
    }

    private static Commond getCourseCommentInfo(Commond commond){
        // POSTs the query and maps Result to CourseCommentInfoViewModel. Success needs a true flag
        // and a mapped model.
        CourseCommentInfoParamsViewModel submit = (CourseCommentInfoParamsViewModel) commond.getObject();
        String url = sUrlHead + "api/Teacher/GetCourseCommentInfo";

        Gson gson = new Gson();
        String Json = gson.toJson(submit);

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doPostParse(url, new JSONObject(Json).toString(),CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }

        if (returnModel.mExceptionCode == 200) {
            String msg = null;
            JSONObject object;
            boolean mSuccess=false;
            CourseCommentInfoViewModel courseCommentViewModel = null;
            try {
                object = new JSONObject(returnModel.mResultString);
                // Result is read first, so a reply without it leaves the flag false and the
                // Message null.
                JSONObject result = object.getJSONObject("Result");
                mSuccess = object.getBoolean("Success");
                msg = object.getString("Message");
                Type typemodel = new TypeToken<CourseCommentInfoViewModel>(){}.getType();
                courseCommentViewModel = (CourseCommentInfoViewModel) gson.fromJson(result.toString(),typemodel);
            } catch (Exception e) {
                Log.d("error","parseGetQuestionById:"+e.getMessage());
            }

            if(mSuccess && courseCommentViewModel!=null) {
                commond.setReturnType("Success");
                commond.setObject(courseCommentViewModel);
            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // Loads stage, grade and subject data for the account id in CommonModel.sStudentId and ignores
    // the command object. Result is mapped before Success, so a bad Result gives Error with the
    // exception text.
    private static Commond getStageGradeSubjectByAccountId(Commond commond){
        int accountId = CommonModel.sStudentId;

        String url = sUrlHead + "api/Public/GetStageGradeSubjectByAccountId?accountId="+accountId;

        HttpReturnModel returnModel;
        try {
            returnModel = CallWebService.doGetParse(url,CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }
        Gson gs = new Gson();
        boolean mSuccess;
        String mMsg=null;
        if (returnModel.mExceptionCode == 200) {
            CommonStuAndTeaViewModel commonStuAndTeaViewModel;
            JSONObject changeModelJson;
            try {
                changeModelJson = new JSONObject(returnModel.mResultString);

                Type typechangeModel = new TypeToken<CommonStuAndTeaViewModel>(){}.getType();
                commonStuAndTeaViewModel = (CommonStuAndTeaViewModel) gs.fromJson(changeModelJson.getJSONObject("Result").toString(),typechangeModel);

                mSuccess = changeModelJson.getBoolean("Success");
                mMsg = changeModelJson.getString("Message");

            } catch (Exception e) {
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }

            if(mSuccess) {
                commond.setObject(commonStuAndTeaViewModel);
                commond.setReturnType("Success");
            }else{
                commond.setReturnType("Error");
                commond.setObject(mMsg);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }



    // URL-encodes any value as UTF-8 through String.valueOf, so null becomes the text "null" and
    // numbers become their decimal text. Spaces turn into + and reserved characters are
    // percent-encoded; for example "a b&c" gives "a+b%26c". The platform guarantees UTF-8, so the
    // raw-text fallback is not expected to run.
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    // Logs in through LoginBySoft2 with the password passed through Utils.getDESPassword. All four
    // query values go through encodeParam, and no stored token is sent. A thrown request becomes
    // code 400 with the localized login-failure string directly, without ExceptionManager. A 200
    // reply is handed to parseLogin.
    public static Commond login2(Commond commond) {
        User model = (User) commond.getObject();
        // The result replaces the password field of the caller's User object.
        model.password=Utils.getDESPassword(model.password);
        String url = sUrlHead + "api/Account/LoginBySoft2?account=" + encodeParam(model.getUser()) + "&password=" + encodeParam(model.getPassword())+"&softtype="+encodeParam(model.softtype)+"&devicetoken="+encodeParam(model.devicetoken);
        HttpReturnModel returnModel = new HttpReturnModel();

        try {
            returnModel = CallWebService.doGetParse(url);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel.setResultString(ContextUtil.getInstance().getString(R.string.login_fail));
            e.printStackTrace();
        }

        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            commond = parseLogin(result, commond);
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }


    // Fetches the code tables from GetCommonList2 and maps Result to CommonViewModel. The command
    // object is not read.
    private static Commond getCommonList(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        String url = sUrlHead + "api/Public/GetCommonList2";
        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }

        Gson gson = new Gson();
        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            boolean success = false;
            String message = null;
            CommonViewModel listCommon = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                listCommon = gson.fromJson(jsonObject2.toString(), new TypeToken<CommonViewModel>() {
                }.getType());
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            } catch (Exception ex) {
                commond.setReturnType("Error");
                commond.setObject(ex.getMessage());
                return commond;
            }

            if (success) {
                commond.setObject(listCommon);
                commond.setReturnType("Success");
            } else {

                commond.setReturnType("Error");
                commond.setObject(message);
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }

        return commond;
    }

    // Looks up authentication info for the account string in the command, passed through
    // encodeParam, and maps Result to AccountAuthenViewModel. Result is mapped before the flag is
    // read.
    private static Commond getAuthenInfo(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        String account = (String) commond.getObject();
        String url = sUrlHead + "api/Account/GetAuthenInfo?account=" + encodeParam(account);
        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            boolean success = false;
            AccountAuthenViewModel model;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                model = gson.fromJson(jsonObject2.toString(), new TypeToken<AccountAuthenViewModel>() {
                }.getType());
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            } catch (Exception ex) {
                commond.setReturnType("Error");
                commond.setObject(ex.getMessage());
                return commond;
            }

            if (success) {
                commond.setObject(model);
                commond.setReturnType("Success");
            } else {
                if (message == null)
                    message = "网络连接异常，请检查网路";
                commond.setReturnType("Error");
                commond.setObject(message);
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // Updates validation of the type string in the command for the account in
    // CommonModel.sAccount; both values go through encodeParam. Success sets no payload.
    private static Commond updateValidation(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        String type = (String) commond.getObject();
        String url = sUrlHead + "api/Account/UpdateValidation?account=" + encodeParam(CommonModel.sAccount) + "&type=" + encodeParam(type);

        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }
        if (returnModel.mExceptionCode == 200) {

            boolean success = false;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(returnModel.mResultString);
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (success) {
                commond.setReturnType("Success");
            } else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // POSTs SystemNoticeListParam and maps Result to a typed PageList of
    // SystemNoticeListViewModel. Any parse error returns early as Error with the exception text.
    private static Commond loadSystemNoticeList(Commond commond) {
        SystemNoticeListParam model = (SystemNoticeListParam) commond.getObject();
        String url = sUrlHead + "api/Public/LoadSystemNoticeList";
        Gson gson = new Gson();
        String json = gson.toJson(model);

        HttpReturnModel returnModel = new HttpReturnModel();

        try {
            JSONObject jsonObject = new JSONObject(json);
            returnModel = CallWebService.doPostParse(url, jsonObject.toString(), CommonModel.sToken);

        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);

        }

        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            PageList<SystemNoticeListViewModel> list = null;
            boolean success = false;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                list = gson.fromJson(jsonObject2.toString(), new TypeToken<PageList<SystemNoticeListViewModel>>() {
                }.getType());

                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            } catch (Exception ex) {
                commond.setReturnType("Error");
                commond.setObject(ex.getMessage());
                return commond;
            }

            if (success) {
                commond.setObject(list);
                commond.setReturnType("Success");
            } else {
                commond.setObject(message);
                commond.setReturnType("Error");
            }
        } else {
            commond.setObject(returnModel.mResultString);
            commond.setReturnType("Error");

        }
        return commond;
    }

    // Fetches the active phone or email for the account string in the command and maps Result to
    // ActiveEmailPhoneViewModel. Result is mapped before the flag is read.
    private static Commond getActivePhoneOrEmail(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        String account = (String) commond.getObject();
        String url = sUrlHead + "api/Account/GetActivePhoneOrEmail?account=" + encodeParam(account) + "&wkpswd=API_PASSWORD_PLACEHOLDER";
        Gson gson = new Gson();
        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }
        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            boolean success = false;
            ActiveEmailPhoneViewModel model;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                model = gson.fromJson(jsonObject2.toString(), new TypeToken<ActiveEmailPhoneViewModel>() {
                }.getType());
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            } catch (Exception ex) {
                commond.setReturnType("Error");
                commond.setObject(ex.getMessage());
                return commond;
            }

            if (success) {
                commond.setObject(model);
                commond.setReturnType("Success");
            } else {
                commond.setObject(message);
                commond.setReturnType("Error");
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // Sends the account in CommonModel.sAccount and the phone string in the command to
    // ActiveAccountByPhone, both through encodeParam.
    private static Commond activeAccountByPhone(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        String phone = (String) commond.getObject();
        String url = sUrlHead + "api/Account/ActiveAccountByPhone?account=" + encodeParam(CommonModel.sAccount) + "&phone=" + encodeParam(phone);
        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }
        if (returnModel.mExceptionCode == 200) {
            boolean success = false;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(returnModel.mResultString);
                success = jsonObject.getBoolean("Success");
                // The variable holds Result, not Message, and on a true flag it becomes the
                // object. A false flag stores the whole raw reply rather than any one field, so
                // the caller gets JSON text.
                message = jsonObject.getString("Result");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (success) {
                commond.setReturnType("Success");
                commond.setObject(message);
            } else {
                commond.setReturnType("Error");
                commond.setObject(returnModel.mResultString);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // Sends auth code, phone and password from the parameter object and the account from
    // CommonModel.sAccount, all four through encodeParam. The password first goes through
    // Utils.getDESPassword, which replaces it in the caller's model. Success carries Result as
    // text.
    private static Commond activeChangeAccountByPhone(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        ActiveChangeAccountByPhoneParam model = (ActiveChangeAccountByPhoneParam) commond.getObject();
        try {
            model.password = Utils.getDESPassword(model.password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = sUrlHead + "api/Account/ActiveChangeAccountByPhone?authCode=" + encodeParam(model.authCode) + "&account=" + encodeParam(CommonModel.sAccount) + "&phone=" + encodeParam(model.phone) + "&password=" + encodeParam(model.password);
        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }
        if (returnModel.mExceptionCode == 200) {

            boolean success = false;
            String message = null;
            String result = null;
            try {
                JSONObject jsonObject = new JSONObject(returnModel.mResultString);
                success = jsonObject.getBoolean("Success");
                result = jsonObject.getString("Result");
                message = jsonObject.getString("Message");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (success) {
                commond.setReturnType("Success");
                commond.setObject(result);
            } else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // Fetches download information for an activity id string. The Success flag is not read: any
    // reply whose Result maps to an ActivityDownViewModel counts as Success, and otherwise the
    // object is the whole raw reply text.
    private static Commond getActivityDownload(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        String activityId = (String) commond.getObject();
        String url = sUrlHead + "api/Activity/GetActivityDownload?activityId=" + encodeParam(activityId);
        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }
        Gson gson = new Gson();
        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            ActivityDownViewModel model = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                model = gson.fromJson(jsonObject2.toString(), new TypeToken<ActivityDownViewModel>() {
                }.getType());

            } catch (Exception ex) {
                Log.d("error", "parseGetQuestionById:" + ex.getMessage());
            }
            if (model != null) {
                commond.setReturnType("Success");
                commond.setObject(model);
            } else {
                commond.setReturnType("Error");
                commond.setObject(result);

            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // POSTs ActivityParamsViewModel and returns only the Items array of the paged Result, as a
    // plain List without the paging fields.
    private static Commond loadActivityList(Commond commond) {
        ActivityParamsViewModel model = (ActivityParamsViewModel) commond.getObject();
        String url = sUrlHead + "api/Activity/LoadActivityList";
        Gson gson = new Gson();
        String json = gson.toJson(model);

        HttpReturnModel returnModel = new HttpReturnModel();

        try {
            JSONObject jsonObject = new JSONObject(json);
            returnModel = CallWebService.doPostParse(url, jsonObject.toString(), CommonModel.sToken);

        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);

        }

        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            List<ActivityListViewModel> list = null;
            boolean success = false;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                JSONArray jsonArray = jsonObject2.getJSONArray("Items");
                list = gson.fromJson(jsonArray.toString(), new TypeToken<List<ActivityListViewModel>>() {
                }.getType());
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (success) {
                commond.setReturnType("Success");
                commond.setObject(list);
            } else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);

        }
        return commond;
    }

    // Fetches download information for a guid. Message and Success are read before mapping, so a
    // true flag with a Result that Gson can't map still reports Success, with a null object.
    private static Commond getQuestionDownloadByGuid(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        String guid = (String) commond.getObject();
        String url = sUrlHead + "api/Activity/GetQuestionDownloadByGuid?guid=" + encodeParam(guid);
        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }
        Gson gson = new Gson();
        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            CloudQuestionDownViewModel model = null;
            String message = null;
            boolean success = false;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                message = jsonObject.getString("Message");
                success = jsonObject.getBoolean("Success");
                model = gson.fromJson(jsonObject2.toString(), new TypeToken<CloudQuestionDownViewModel>() {
                }.getType());

            } catch (Exception ex) {
                Log.d("error", "parseGetQuestionById:" + ex.getMessage());
            }
            if (success) {
                commond.setReturnType("Success");
                commond.setObject(model);
            } else {
                commond.setReturnType("Error");
                commond.setObject(message);

            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // Same pattern as getActivityDownload: the mapped model alone decides Success, and a failure
    // stores the raw reply text.
    private static Commond getActivitySubjectiveAnswerDownload(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        String guid = (String) commond.getObject();
        String url = sUrlHead + "api/Activity/GetActivitySubjectiveAnswerDownload?guid=" + encodeParam(guid);
        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }
        if (returnModel.mExceptionCode == 200) {
            Gson gson = new Gson();
            String result = returnModel.mResultString;
            ActivitySubjectiveAnswerDownViewModel model = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                model = gson.fromJson(jsonObject2.toString(), new TypeToken<ActivitySubjectiveAnswerDownViewModel>() {
                }.getType());

            } catch (Exception ex) {
                Log.d("error", "parseGetQuestionById:" + ex.getMessage());
            }
            if (model != null) {
                commond.setReturnType("Success");
                commond.setObject(model);
            } else {
                commond.setReturnType("Error");
                commond.setObject(result);

            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // POSTs NoAnswerParamsViewModel and returns only the Items array of the paged Result, as a
    // List of NoAnswerListViewModel.
    private static Commond loadNoAnswerList(Commond commond) {
        NoAnswerParamsViewModel model = (NoAnswerParamsViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/LoadNoAnswerList";
        Gson gson = new Gson();
        String json = gson.toJson(model);

        HttpReturnModel returnModel = new HttpReturnModel();

        try {
            JSONObject jsonObject = new JSONObject(json);
            returnModel = CallWebService.doPostParse(url, jsonObject.toString(), CommonModel.sToken);

        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);

        }

        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            List<NoAnswerListViewModel> list = null;
            boolean success = false;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                JSONArray jsonArray = jsonObject2.getJSONArray("Items");
                list = gson.fromJson(jsonArray.toString(), new TypeToken<List<NoAnswerListViewModel>>() {
                }.getType());
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (success) {
                commond.setReturnType("Success");
                commond.setObject(list);
            } else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);

        }
        return commond;
    }

    // Sends account and user type from the ChooseDegreeParamViewModel, both through encodeParam.
    // Success sets no payload, and a parse error returns Error with the exception text.
    private static Commond updateLoginRole(Commond commond) {
        HttpReturnModel returnModel = new HttpReturnModel();
        ChooseDegreeParamViewModel model = (ChooseDegreeParamViewModel) commond.getObject();
        String url = sUrlHead + "api/Account/UpdateLoginRole?account=" + encodeParam(model.Account) + "&usertype=" + encodeParam(model.UserType);

        try {
            returnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (returnModel.mExceptionCode == 200) {
            String result = returnModel.mResultString;
            boolean success = false;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            } catch (Exception ex) {

                commond.setReturnType("Error");
                commond.setObject(ex.getMessage());
                return commond;
            }

            if (success) {
                commond.setReturnType("Success");
            } else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }
        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }

    // POSTs the detail query and maps Result to WrongTitleDetailViewModel. A non-null model alone
    // decides Success.
    private static Commond getNoAnswerOrWrongDetail(Commond commond) {
        NoAnswerOrWrongDetailParamsViewModel model = (NoAnswerOrWrongDetailParamsViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/GetNoAnswerOrWrongDetail";
        Gson gson = new Gson();
        String json = gson.toJson(model);

        HttpReturnModel returnModel = new HttpReturnModel();
        try {
            JSONObject jsonObject = new JSONObject(json);
            returnModel = CallWebService.doPostParse(url, jsonObject.toString(), CommonModel.sToken);
        } catch (Exception e) {
            returnModel = new HttpReturnModel();
            returnModel.setExceptionCode(400);
            returnModel = ExceptionManager.excuteException(returnModel);
        }
        if (returnModel.mExceptionCode == 200) {
            WrongTitleDetailViewModel detail = null;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(returnModel.mResultString);
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                // The value is discarded, but a reply without Success still throws here, which
                // skips Message and the mapping and ends as Error with a null object.
                jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
                detail = gson.fromJson(jsonObject2.toString(), new TypeToken<WrongTitleDetailViewModel>() {
                }.getType());
            } catch (Exception ex) {

                Log.d("error", "parseGetQuestionById:" + ex.getMessage());
            }

            if (detail != null) {
                commond.setReturnType("Success");
                commond.setObject(detail);
            } else {
                commond.setReturnType("Error");
                commond.setObject(message);
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(returnModel.mResultString);
        }
        return commond;
    }




    /**
     * 注册：
     */
    private static Commond addRegister(Commond commond)
    {
        // POSTs RegeitParamModel after URL-encoding Account and passing Password through
        // Utils.getDESPassword, both in place. As in addAuthenticationByClient, a false flag puts
        // the server Message in the return type and the Result number, as text, in the object. An
        // HTTP failure gives the object "0" and the HTTP text as return type.
        RegeitParamModel regeitParamModel = (RegeitParamModel) commond.getObject();
        String url = sUrlHead + "api/Account/AddRegister";
        //对账号进行URL编码，对密码进行DES加密
        try {
            // Encoding runs first. If it throws, the catch also skips the password step, and the
            // password is sent as given.
            regeitParamModel.Account = URLEncoder.encode(regeitParamModel.Account,
                    "utf-8");
            regeitParamModel.Password = Utils.getDESPassword(regeitParamModel.Password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String str = new Gson().toJson(regeitParamModel);
        JSONObject object = null;

        HttpReturnModel mHttpReturnModel = null;
        try {
            object = new JSONObject(str);
            mHttpReturnModel = CallWebService.doPostParse(url, object.toString(),
                    CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Result is read as an int before the flag, so a non-numeric Result sends even a
                // successful reply to the catch as Error.
                int result = jsonObject.getInt("Result");
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                if (success) {
                    commond.setObject(result + "");
                    commond.setReturnType("Success");
                } else {
                    commond.setObject(result + "");
                    commond.setReturnType(msg);
                }
            } catch (Exception e) {
                commond.setObject(e.getMessage());
                commond.setReturnType("Error");
            }

        } else {
            commond.setObject("0");
            commond.setReturnType(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    // Fetches a registration auth code. On a true flag Result is mapped to
    // RegeitAuthCodeViewModel; otherwise the Message is stored. Any parse error gives Error with
    // the exception text.
    private static Commond getRegistAuthCode(Commond commond)
    {
        String url = sUrlHead + "api/Account/GetRegistAuthCode";
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                if (success) {
                    JSONObject result = jsonObject.getJSONObject("Result");
                    RegeitAuthCodeViewModel mRegeitAuthCodeViewModel = gson.fromJson(
                            result.toString(), new TypeToken<RegeitAuthCodeViewModel>() {
                            }.getType());
                    commond.setObject(mRegeitAuthCodeViewModel);
                    commond.setReturnType("Success");
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
                return commond;
            } catch (Exception e) {
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /**
     * 学生提交问题列表
     */
    private static Commond putInSutdentQuestionNew(Commond commond)
    {
        // Submits answers: class, course, student and duration go into the query unencoded, and
        // getQuestionList() is POSTed as a JSON array. getQuestionList() must serialize to an
        // array, or the JSONArray constructor fails and the call is reported as a request failure.
        StudentQuestionParamsModel studentQuestionParams = (StudentQuestionParamsModel) commond.getObject();

        String url = sUrlHead + "api/Student/PutInSutdentQuestionNew?classId="
                + studentQuestionParams.classId + "&courseId="
                + studentQuestionParams.courseId + "&studentId="
                + studentQuestionParams.studentId + "&duration="
                + studentQuestionParams.duration;
        JSONArray object = null;

        String str = new Gson().toJson(studentQuestionParams.getQuestionList());
        HttpReturnModel mHttpReturnModel = null;

        try {
            object = new JSONArray(str);
            mHttpReturnModel = CallWebService.doPostParse(url, object.toString(),
                    CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            String success = null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // Success is read as text and compared without regard to case. If it is missing,
                // success stays null and neither branch below runs, so the command keeps the
                // return type and object it came in with.
                success = jsonObject.getString("Success");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("true".equalsIgnoreCase(success)) {

                commond.setReturnType("Success");
            } else if ("false".equalsIgnoreCase(success)) {

                commond.setReturnType("Error");
                // A false flag reports the fixed network text, not the server Message.
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /**
     * 学生上传主观题
     */
    private static Commond uploadSubjectiveQuestion(Commond commond)
    {
        // Uploads the File in the command to the subjective-question endpoint of the file service
        // and returns Result.PicUrl on Success.
        File file = (File) commond.getObject();
        String path = CommonModel.sFileServicesUrl
                + "api/FileUpload/UploadSubjectiveQuestion/";
        String resultString = UploadUtil.uploadFile(file, path);
        Gson gson = new Gson();
        if (resultString != null) {
            String picurl = null;
            boolean success = false;
            String msg = null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONObject result = jsonObject.getJSONObject("Result");
                success=jsonObject.getBoolean("Success");
                msg=jsonObject.getString("Message");
                // PicUrl is read last. If it is missing after a true flag, the flag stays true and
                // Success is reported with a null URL.
                picurl = result.getString("PicUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(success){

                commond.setReturnType("Success");
                commond.setObject(picurl);

            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject("网络连接异常，请检查网路");
        }

        return commond;
    }


    /**
     * 获取课后练习得分
     */
    private static Commond getNotationScoreInStudent(Commond commond)
    {

        // Class, course and student ids go into the query, and questionIdArray is POSTed as a JSON
        // array. The Result array is mapped to NotationViewModel items before the flag is read, so
        // a non-array Result returns Error with the exception text.
        NotationScoreInStudentParamViewModel OUCourseScorePram = (NotationScoreInStudentParamViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/GetNotationScoreInStudent?classId="
                + OUCourseScorePram.classId + "&courseId="
                + OUCourseScorePram.courseId + "&studentId="
                + OUCourseScorePram.studentId;
        Gson gson = new Gson();
        String str = gson.toJson(OUCourseScorePram.questionIdArray);
        JSONArray object = null;
        HttpReturnModel mHttpReturnModel = null;
        try {
            object = new JSONArray(str);
            mHttpReturnModel = CallWebService.doPostParse(url, object.toString(),
                    CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONArray mresult = jsonObject.getJSONArray("Result");
                List<NotationViewModel> mallNotationScoreInfoModels = gson
                        .fromJson(mresult.toString(),
                                new TypeToken<List<NotationViewModel>>() {
                                }.getType());
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                String resultJson = jsonObject.getString("Result");
                if (success) {
                    commond.setReturnType("Success");
                    commond.setObject(mallNotationScoreInfoModels);
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
                return commond;
            } catch (Exception e) {
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /*
     * 请求学校图片列表
     */
    private static Commond getSchoolImageList(Commond commond)
    {
        // Fetches images for the account string in the command, with the image type fixed at 1 and
        // the account appended unencoded. The SchoolImageViewModel is built field by field:
        // SchoolId, SchoolImageUrl, then ImageList.
        String account = (String) commond.getObject();
        String url = sUrlHead + "api/Account/GetSchoolImageList?account=" + account +
                "&imagetype=" + 1;
        HttpReturnModel mHttpReturnModel = null;
        SchoolImageViewModel model = new SchoolImageViewModel();
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            String msg = null;
            boolean success = false;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                success = jsonObject.getBoolean("Success");
                msg = jsonObject.getString("Message");
                // Fields are filled in order, so a failure midway leaves the earlier ones set and
                // the later ones at their defaults. The test after the catch then decides the
                // outcome from the flag read before the failure.
                JSONObject result = jsonObject.getJSONObject("Result");
                JSONArray imageList = result.getJSONArray("ImageList");
                int schoolId = result.getInt("SchoolId");
                model.SchoolId = schoolId;
                String SchoolImageUrl = result.getString("SchoolImageUrl");
                model.SchoolImageUrl = SchoolImageUrl;
                List<ImageViewModel> viewModelList = gson.fromJson(imageList.toString()
                        , new TypeToken<List<ImageViewModel>>() {
                        }.getType());
                model.ImageList = viewModelList;

            } catch (Exception e) {
                if (success) {
                    commond.setReturnType("Success");
                    commond.setObject(null);

                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
            }
            if (success) {
                commond.setReturnType("Success");
                commond.setObject(model);
            } else {
                commond.setReturnType("Error");
                commond.setObject(msg);
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }

        return commond;
    }

    /*
     * 忘记密码
     */
    private static Commond changePasswordByPhone2(Commond commond)
    {
        // NewPassword goes through Utils.getDESPassword in the caller's model. Phone, phone code
        // and the new password are appended unencoded. Success carries Result as text, and because
        // Result is read before the branch, a reply without it returns Error with the exception
        // text.
        FindCodeByPhoneParamViewModel phoneParams = (FindCodeByPhoneParamViewModel) commond.getObject();
        phoneParams.NewPassword = Utils.getDESPassword(phoneParams.NewPassword);
        String url = sUrlHead + "api/Account/ChangePasswordByPhone2?phone="
                + phoneParams.Phone + "&phoneCode=" + phoneParams.PhoneCode + "&newPassword=" +
                phoneParams.NewPassword;
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                String mresult = jsonObject.getString("Result");

                if (success) {
                    commond.setReturnType("Success");
                    commond.setObject(mresult);
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
            } catch (Exception e) {
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /*
     * 忘记密码
     */
    private static Commond retrievePasswordByPhone(Commond commond)
    {
        // Sends the phone string in the command, unencoded. Success carries the boolean Result,
        // read only after a true flag.
        String phone = (String) commond.getObject();
        String url = sUrlHead + "api/Account/RetrievePasswordByPhone?phone="
                + phone;
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        Gson gson = new Gson();
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                if (success) {
                    commond.setReturnType("Success");
                    commond.setObject(jsonObject.getBoolean("Result"));
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
            } catch (Exception e) {
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /*
     * 添加学生观看记录
     */
    private static Commond addClassStudentCourseWatchLogByGuid(Commond commond)
    {
        // Records a watch log for the student in CommonModel.sStudentId, with class id and guid
        // from the parameter object. Success sets no payload.
        AddClassStudentWatchLogParamViewModel studentWatchLogParam = (AddClassStudentWatchLogParamViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/AddClassStudentCourseWatchLogByGuid?classId="
                + studentWatchLogParam.classId + "&studentId="
                + CommonModel.sStudentId + "&guid=" + studentWatchLogParam.guid;

        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                boolean success = jsonObject.getBoolean("Success");
                String msg = jsonObject.getString("Message");
                if (success) {
                    commond.setReturnType("Success");
                } else {
                    commond.setReturnType("Error");
                    commond.setObject(msg);
                }
            } catch (Exception e) {
                commond.setReturnType("Error");
                commond.setObject(e.getMessage());
                return commond;
            }

        } else {
            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /**
     * 获取播放区配置列表
     */
    private static Commond getPlaySetList(Commond commond)
    {
        // The Success flag is not checked: parseGetPlaySetList returns a list whenever Result is
        // an array, and anything else is reported with the fixed network text.
        String url = sUrlHead + "api/UserGuide/GetPlaySetList";
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            List<PlaySetViewModel> viewModelList = parseGetPlaySetList(mHttpReturnModel.mResultString);
            if (viewModelList != null) {

                commond.setReturnType("Success");
                commond.setObject(viewModelList);
            } else {

                commond.setReturnType("Error");
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    // Returns null when the reply isn't JSON or Result isn't an array. An empty array gives an
    // empty list, which the caller treats as Success.
    private static List<PlaySetViewModel> parseGetPlaySetList(String resultString)
    {
        List<PlaySetViewModel> viewModelList = null;
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            JSONArray result = jsonObject.getJSONArray("Result");
            viewModelList = gson.fromJson(result.toString(),
                    new TypeToken<List<PlaySetViewModel>>() {
                    }.getType());
        } catch (Exception e) {
            return null;
        }

        return viewModelList;
    }

    /**
     * 通过GUID获取课程和文件信息
     */
    private static Commond getCourseAndFileInfoByGuid(Commond commond)
    {
        // Fetches play information for the guid string in the command, appended unencoded. A null
        // from the parser is reported with the fixed network text.
        String guid = (String) commond.getObject();
        String url = sUrlHead + "api/Public/GetCourseAndFileInfoByGuid?guid=" + guid;
        HttpReturnModel mHttpReturnModel = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            CloudCoursePlayInfoViewModel viewModel = parseGetCourseAndFileInfoByGuid(mHttpReturnModel.mResultString);
            if (viewModel != null) {
                commond.setReturnType("Success");
                commond.setObject(viewModel);
            } else {
                commond.setReturnType("Error");
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    // Reads five named fields of Result into a new CloudCoursePlayInfoViewModel. A missing field
    // or a non-number where an int is expected returns null, so a partly filled model never
    // escapes. Success in the envelope is not read.
    private static CloudCoursePlayInfoViewModel parseGetCourseAndFileInfoByGuid(String resultString)
    {
        CloudCoursePlayInfoViewModel viewModel = new CloudCoursePlayInfoViewModel();
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            JSONObject result = jsonObject.getJSONObject("Result");
            viewModel.CourseFileVersion = result.getInt("CourseFileVersion");
            viewModel.VideoUrl = result.getString("VideoUrl");
            viewModel.CourseGuid = result.getString("CourseGuid");
            viewModel.Name = result.getString("Name");
            viewModel.CourseVersion = result.getInt("CourseVersion");

        } catch (Exception e) {
            return null;
        }

        return viewModel;
    }


    /**
     * 学生上传答案
     */
    private static Commond uploadAnswer(Commond commond)
    {
        // Uploads an answer file to the UploadAnswer endpoint of the file service and returns
        // Result.PicUrl on Success.
        File file = (File) commond.getObject();
        String path = CommonModel.sFileServicesUrl + "api/FileUpload/UploadAnswer";
        String resultString = UploadUtil.uploadFile(file, path);
        Gson gson = new Gson();
        if (resultString != null) {
            String picurl = null;
            boolean success = false;
            String msg = null;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONObject result = jsonObject.getJSONObject("Result");
                success=jsonObject.getBoolean("Success");
                msg=jsonObject.getString("Message");
                picurl = result.getString("PicUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(success){

                commond.setReturnType("Success");
                commond.setObject(picurl);

            }else{
                commond.setReturnType("Error");
                commond.setObject(msg);
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject("网络连接异常，请检查网路");
        }


        return commond;
    }


    /**
     * 获取学生答案
     */
    private static Commond getAnswerByStudent(Commond commond)
    {
        // Class, course and question ids come from the parameter object and the student id from
        // CommonModel.sStudentId. This request is sent without the stored token.
        AnswerPicPramViewModel params = (AnswerPicPramViewModel) commond.getObject();
        String url = sUrlHead + "api/Student/GetAnswerByStudent2?classId=" + params.classId + "&courseId="
                + params.courseId + "&questionId=" + params.questionId +
                "&studentId=" + CommonModel.sStudentId;
        HttpReturnModel mHttpReturnModel = null;
        String picUrl = null;
        try {
            mHttpReturnModel = CallWebService.doGetParse(url);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        boolean success = false;
        String msg = null;
        if (mHttpReturnModel.mExceptionCode == 200) {
            String resultString = mHttpReturnModel.mResultString;
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONObject result = jsonObject.getJSONObject("Result");
                // AnswerPic, Message and Success are read in that order. A missing AnswerPic
                // leaves the flag false and the Message null, giving Error with a null object.
                picUrl = result.getString("AnswerPic");
                msg = jsonObject.getString("Message");
                success = jsonObject.getBoolean("Success");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (success) {
                commond.setReturnType("Success");
                commond.setObject(picUrl);
            } else {
                commond.setReturnType("Error");
                commond.setObject(msg);
            }

        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }


    /*获取老师端的云问题*/
    private static Commond getCloudQuestionByTeacher(Commond commond)
    {

        // Fetches cloud questions for the course id string in the command. A null list from the
        // parser, whether from a false flag or a parse error, is reported with the fixed network
        // text.
        String courseId = (String) commond.getObject();
        String url = sUrlHead + "api/Cloud/GetCloudQuestionByTeacher?courseId=" + courseId;
        HttpReturnModel mHttpReturnModel = null;
        try {

            mHttpReturnModel = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
            e.printStackTrace();
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            List<CloudQuestionViewModel> viewModelList = parseGetCloudQuestionByTeacher(mHttpReturnModel.mResultString);
            if (viewModelList != null) {
                commond.setReturnType("Success");
                commond.setObject(viewModelList);
            } else {
                commond.setReturnType("Error");
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    // Requires Result to be an array even before the flag is checked. With Success "true" in any
    // case the array is mapped; otherwise null is returned.
    private static List<CloudQuestionViewModel> parseGetCloudQuestionByTeacher(String resultString)
    {

        List<CloudQuestionViewModel> viewModelList = null;
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            JSONArray result = jsonObject.getJSONArray("Result");
            String success = jsonObject.getString("Success");
            if ("true".equalsIgnoreCase(success)) {
                viewModelList = gson.fromJson(result.toString(),
                        new TypeToken<List<CloudQuestionViewModel>>() {
                        }.getType());
            }


        } catch (Exception e) {
            Log.d("error", "parseGetCloudQuestionByTeacher:" + e.getMessage());
            return null;

        }

        return viewModelList;
    }

    /*
     * 获取消息列表
     */
    private static Commond loadNoticeList(Commond commond)
    {
        // POSTs NoticeParamsViewModel and returns the PageList built by parseLoadNoticeList. The
        // Success flag is not examined.
        NoticeParamsViewModel mNoticeParamsViewModel = (NoticeParamsViewModel) commond.getObject();
        String url = sUrlHead + "api/Public/LoadNoticeList";
        String str = new Gson().toJson(mNoticeParamsViewModel);
        JSONObject object = null;
        HttpReturnModel mHttpReturnModel = null;
        try {
            object = new JSONObject(str);
            mHttpReturnModel = CallWebService.doPostParse(url, object.toString(), CommonModel.sToken);
        } catch (Exception e) {
            mHttpReturnModel = new HttpReturnModel();
            mHttpReturnModel.setExceptionCode(400);
            mHttpReturnModel = ExceptionManager.excuteException(mHttpReturnModel);
        }
        if (mHttpReturnModel.mExceptionCode == 200) {
            PageList<NoticeListViewModel> noticeList = parseLoadNoticeList(mHttpReturnModel.mResultString);
            if (noticeList != null) {

                commond.setReturnType("Success");
                commond.setObject(noticeList);
            } else {
                commond.setReturnType("Error");
                commond.setObject("网络连接异常，请检查网路");
            }
        } else {

            commond.setReturnType("Error");
            commond.setObject(mHttpReturnModel.mResultString);
        }
        return commond;
    }

    /**加载通知列表**/
    private static PageList<NoticeListViewModel> parseLoadNoticeList(String response)
    {
        PageList<NoticeListViewModel> noticeList = new PageList<NoticeListViewModel>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String list = jsonObject.getJSONObject("Result").getJSONArray("Items").toString();
            noticeList.Items = gson.fromJson(list,
                    new TypeToken<List<NoticeListViewModel>>() {
                    }.getType());

            System.out.println(noticeList.toString());
            return noticeList;
        } catch (Exception e) {
            Log.d("error", "parseLoadNoticeList:" + e.getMessage());
            return null;
        }
    }

    // Changes the nickname of the account in CommonModel.sAccount with a GET sent without the
    // stored token. Success carries Result as text.
    private static Commond updateNickName(Commond aCommond) {
        String nickName = (String) aCommond.getObject();
        String url = sUrlHead + "api/Account/UpdateNickName?account=" + encodeParam(CommonModel.sAccount)
                + "&nickname=" + encodeParam(nickName).replace("+", "%20");
        HttpReturnModel httpReturn = null;
        try {
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            ex.printStackTrace();
        }

        if (httpReturn.mExceptionCode == 200) {
            String result = null;
            String message = null;
            boolean isOK = false;
            try {
                JSONObject js = new JSONObject(httpReturn.mResultString);
                result = js.getString("Result");
                message = js.getString("Message");
                isOK = js.getBoolean("Success");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isOK) {
                aCommond.setReturnType("Success");
                aCommond.setObject(result);
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject(message);
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    private static Commond changePassword2(Commond aCommond) {
        // Both passwords go through Utils.getDESPassword in the caller's model and are appended
        // with the account, unencoded. No token is sent. Both outcomes store the server Message,
        // so callers tell them apart only by the return type.
        ChangePassWordViewModel model = (ChangePassWordViewModel) aCommond.getObject();
        model.newPassword = Utils.getDESPassword(model.newPassword);
        model.oldPassword = Utils.getDESPassword(model.oldPassword);
        String url = sUrlHead + "api/Account/ChangePassword2?account=" + model.account
                + "&oldPassword=" + model.oldPassword
                + "&newPassword=" + model.newPassword;
        HttpReturnModel httpReturn = null;
        try {
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            ex.printStackTrace();
        }

        if (httpReturn.mExceptionCode == 200) {
            String success = null;
            boolean isOK = false;
            try {
                JSONObject js = new JSONObject(httpReturn.mResultString);
                // Result is read and discarded. A reply without it throws before Message and
                // Success, giving Error with a null object.
                js.getString("Result");
                success = js.getString("Message");
                isOK = js.getBoolean("Success");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isOK) {
                aCommond.setReturnType("Success");
                aCommond.setObject(success);
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject(success);
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    private static Commond activeAccount2(Commond aCommond) {
        // Sends email and password from the parameter object with the account in
        // CommonModel.sAccount, all unencoded in the query. The password is URL-encoded first and
        // the encoded text then goes through Utils.getDESPassword; the result replaces the
        // caller's field. No token is sent.
        ActiveAccount2Param model = (ActiveAccount2Param) aCommond.getObject();
        try {
            model.password = URLEncoder.encode(model.password, "utf-8");
            model.password = Utils.getDESPassword(model.password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = sUrlHead + "api/Account/ActiveAccount2?account=" + CommonModel.sAccount
                + "&email=" + model.email
                + "&password=" + model.password;
        HttpReturnModel httpReturn = null;
        try {
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            ex.printStackTrace();
        }

        if (httpReturn.mExceptionCode == 200) {
            String result = null;
            String message = null;
            boolean isOK = false;
            try {
                JSONObject js = new JSONObject(httpReturn.mResultString);
                // Result, Message and Success are read in that order. A missing Result leaves the
                // flag false and the Message null.
                result = js.getString("Result");
                message = js.getString("Message");
                isOK = js.getBoolean("Success");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isOK) {
                aCommond.setReturnType("Success");
                aCommond.setObject(result);
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject(message);
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    // Checks the account string in the command, appended unencoded and without a token. Success
    // carries the boolean Result.
    private static Commond isActivation(Commond aCommond) {
        String account = (String) aCommond.getObject();
        String url = sUrlHead + "api/Account/IsActivation?account=" + account;
        HttpReturnModel httpReturn = null;
        try {
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            ex.printStackTrace();
        }

        if (httpReturn.mExceptionCode == 200) {
            String success = null;
            boolean isActive = false;
            boolean isOk = false;
            try {
                JSONObject js = new JSONObject(httpReturn.mResultString);
                // Result is read first as a boolean, which accepts true/false values or their
                // text. Anything else skips the flag and gives Error with a null object.
                isActive = js.getBoolean("Result");
                success = js.getString("Message");
                isOk = js.getBoolean("Success");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isOk) {
                aCommond.setReturnType("Success");
                aCommond.setObject(isActive);
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject(success);
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    // Fetches the list without a token. The Result array is mapped before the flag is read, so a
    // bad Result and a false flag both end as Error with the fixed network text.
    private static Commond getUserGuideList(Commond aCommond) {
        Gson gson = new Gson();
        String url = sUrlHead + "api/UserGuide/GetUserGuideList";
        HttpReturnModel httpReturn = null;
        try {
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            ex.printStackTrace();
        }

        if (httpReturn.mExceptionCode == 200) {
            List<UserGuideViewModel> list = null;
            boolean isOk = false;
            try {
                JSONObject js = new JSONObject(httpReturn.mResultString);
                list = gson.fromJson(js.getJSONArray("Result").toString(),
                        new TypeToken<List<UserGuideViewModel>>() {
                        }.getType());
                isOk = js.getBoolean("Success");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isOk) {
                aCommond.setReturnType("Success");
                aCommond.setObject(list);
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject("网络连接异常，请检查网路");
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    // Fetches the record for the type string in the command, appended unencoded. Handling matches
    // getUserGuideList but maps a single SoftwareViewModel.
    private static Commond getSoftwareDetail(Commond aCommond) {
        String type = (String) aCommond.getObject();
        String url = sUrlHead + "api/Softwares/GetSoftwareDetail?type=" + type;
        Gson gson = new Gson();
        HttpReturnModel httpReturn = null;
        try {
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            ex.printStackTrace();
        }

        if (httpReturn.mExceptionCode == 200) {
            SoftwareViewModel svmModel = null;
            boolean isOk = false;
            try {
                JSONObject js = new JSONObject(httpReturn.mResultString);
                svmModel = gson.fromJson(js.getJSONObject("Result").toString(),
                        new TypeToken<SoftwareViewModel>() {
                        }.getType());
                isOk = js.getBoolean("Success");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isOk) {
                aCommond.setReturnType("Success");
                aCommond.setObject(svmModel);
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject("网络连接异常，请检查网路");
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    // Records a watch log for the student in CommonModel.sStudentId with class and course ids from
    // the parameter object. Only the flag is read, and a false one is reported with the fixed
    // network text.
    private static Commond addClassStudentCourseWatchLog(Commond aCommond) {
        StudentWatchParamViewModel model = (StudentWatchParamViewModel) aCommond.getObject();
        String url = sUrlHead + "api/Student/AddClassStudentCourseWatchLog?classId=" + model.classId
                + "&studentId=" + CommonModel.sStudentId
                + "&courseId=" + model.courseId;
        HttpReturnModel httpReturn = null;
        try {
            httpReturn = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            ex.printStackTrace();
        }

        if (httpReturn.mExceptionCode == 200) {
            boolean isOk = false;
            try {
                JSONObject js = new JSONObject(httpReturn.mResultString);
                isOk = js.getBoolean("Success");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isOk) {
                aCommond.setReturnType("Success");
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject("网络连接异常，请检查网路");
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    // Requests the record for type 2, fixed in the URL, without a token. A reply that
    // parseGetSoftwareVersion can't map stores the text "Error" as the object.
    private static Commond getSoftwareVersion(Commond aCommond) {
        HttpReturnModel httpReturn = null;
        try {
            String url = sUrlHead + "api/Softwares/GetSoftwareVersion?type=2";
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception e) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            e.printStackTrace();
        }
        if (httpReturn.mExceptionCode == 200) {
            SoftwareVersionViewModel vm = ExcuteService.parseGetSoftwareVersion(httpReturn.mResultString);
            if (vm != null) {
                aCommond.setObject(vm);
                aCommond.setReturnType("Success");
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject("Error");
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    /**
     * 返回软件版本信息
     **/
    public static SoftwareVersionViewModel parseGetSoftwareVersion(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("Result");
            System.out.println("GetSoftwareVersion" + object.toString());
            SoftwareVersionViewModel svvModel = gson.fromJson(
                    object.toString(),
                    new TypeToken<SoftwareVersionViewModel>() {}.getType());
            System.out.println("SoftwareVersionViewModel" + svvModel.toString());
            return svvModel;
        } catch (Exception e) {
            Log.d("error", "GetCode:" + e.getMessage());
            return null;
        }
    }

    //登录
    public static Commond login(Commond aCommond) {
        User user = (User) aCommond.getObject();
        String url = sUrlHead + "api/Account/LoginBySoft?account=" + encodeParam(user.getUser())
                + "&password=" + encodeParam(user.getPassword()) + "&softtype=" + user.softtype +
                "&devicetoken=" + user.devicetoken;

        HttpReturnModel httpReturn = null;
        try {
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn.setResultString(ContextUtil.getInstance().getString(R.string.login_fail));
            ex.printStackTrace();
        }
        if (httpReturn.mExceptionCode == 200) {
            aCommond = parseLogin(httpReturn.mResultString, aCommond);
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    /**
     * 返回登录账号
     **/
    public static Commond parseLogin(String response, Commond aCommond) {
        System.out.println("response  " + response);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isOk = jsonObject.getBoolean("Success");
            if (isOk) {
                String object = jsonObject.getJSONObject("Result").toString();
                AccountViewModel avm = gson.fromJson(
                        object,
                        new TypeToken<AccountViewModel>() {
                        }.getType());
                if (avm != null) {
                    aCommond.setObject(avm);
                    aCommond.setReturnType("Success");// 成功
                }
            } else {
                aCommond.setObject(jsonObject.getString("Message"));
                aCommond.setReturnType("Error");
            }

            return aCommond;
        } catch (Exception e) {
            Log.d("error", "parseGetProductInfoById:" + e.getMessage());
            aCommond.setObject(e.getMessage());
            aCommond.setReturnType("Error");
            return aCommond;
        }
    }

    // Logs out the token given as the command object, whose toString() is appended unencoded. A
    // null object throws inside the try and is handled as a failed request. A true flag stores
    // Boolean true, and a false flag the Message.
    private static Commond logout(Commond aCommond) {
        HttpReturnModel httpReturn = null;
        try {
            String token = aCommond.getObject().toString();
            String url = sUrlHead + "api/Account/Logout?token=" + token;
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception e) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            e.printStackTrace();
        }
        if (httpReturn.mExceptionCode == 200) {
            boolean result = false;
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject(httpReturn.mResultString);
                result = jsonObject.getBoolean("Success");
                message = jsonObject.getString("Message");
            } catch (JSONException e) {
                httpReturn = new HttpReturnModel();
                httpReturn.setExceptionCode(400);
                httpReturn = ExceptionManager.excuteException(httpReturn);
                e.printStackTrace();
            }
            if (result) {
                aCommond.setObject(result);
                aCommond.setReturnType("Success");
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject(message);
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    /**
     * 获取rootUrl
     **/
    public static Commond getRootUrlList(Commond aCommond) {
        HttpReturnModel httpReturn = null;
        try {
            String url = sUrlHead + "api/Public/GetRootUrlList";
            httpReturn = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            e.printStackTrace();
        }
        if (httpReturn.mExceptionCode == 200) {
            parseGetRootUrlList(httpReturn.mResultString);
            aCommond.setReturnType("Success");
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }

        return aCommond;
    }

    // Copies seventeen URL fields from Result into CommonModel in a fixed order. A missing key
    // throws and stops the copying there: fields before it take new values, while that one and the
    // later ones keep their old values. The failure is only logged.
    public static void parseGetRootUrlList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject result = jsonObject.getJSONObject("Result");
            CommonModel.sCourseRootUrl = result.getString("CourseRootUrl");
            CommonModel.sCourseThumbnailRootUrl = result.getString("CourseThumbnailRootUrl");
            CommonModel.sQuestionThumbnailRootUrl = result.getString("QuestionThumbnailRootUrl");
            CommonModel.sAccountAuthenUrl = result.getString("AccountAuthenUrl");
            CommonModel.sOpenClassUrl = result.getString("OpenClassUrl");
            CommonModel.sClassThumbnailRootUrl = result.getString("ClassThumbnailRootUrl");
            CommonModel.sStreamMediaRootUrl = result.getString("StreamMediaRootUrl");
            CommonModel.sStreamMediaPlayUrl = result.getString("StreamMediaPlayUrl");
            CommonModel.sStreamMediaSrcUrl = result.getString("StreamMediaSrcUrl");
            CommonModel.sFileServicesUrl = result.getString("FileServicesUrl");
            CommonModel.sQuestionFileUrl = result.getString("QuestionFileUrl");
            CommonModel.sStudentAnswerUrl = result.getString("StudentAnswerUrl");
            CommonModel.sTopUpLoginUrl = result.getString("TopUpLoginUrl");
            CommonModel.sSubjectiveFileUrl = result.getString("SubjectiveFileUrl");
            CommonModel.sNotationFileUrl = result.getString("NotationFileUrl");
            CommonModel.sCourseExtendFileUrl = result.getString("CourseExtendFileUrl");
            CommonModel.sActivityFileUrl = result.getString("ActivityFileUrl");
        } catch (Exception e) {
            Log.d("error", "parseGetProductInfoById:" + e.getMessage());
        }
    }

    /**
     * 获取科目列表
     **/
    private static Commond getSubjectList(Commond aCommond) {
        String url = sUrlHead + "api/Subject/GetSubjectList";
        HttpReturnModel httpReturn = null;
        try {
            httpReturn = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
            e.printStackTrace();
        }
        if (httpReturn.mExceptionCode == 200) {
            List<SubjectListViewModel> slvmList = ExcuteService.parseGetSubjectList(httpReturn.mResultString);
            if (slvmList != null) {
                aCommond.setObject(slvmList);
                aCommond.setReturnType("Success");
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject("网络连接异常，请检查网路");
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);
        }
        return aCommond;
    }

    /**
     * 返回课程科目
     **/
    private static List<SubjectListViewModel> parseGetSubjectList(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            List<SubjectListViewModel> subjectViewModelList = gson.fromJson(jsonObject.getJSONArray("Result").toString(),
                    new TypeToken<List<SubjectListViewModel>>() {
                    }.getType());
            return subjectViewModelList;
        } catch (Exception e) {
            Log.d("error", "subjectViewModelList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取验证码
     **/
    public static Commond getCode(Commond aCommond) {
        HttpReturnModel httpReturn = null;
        try {

            String url = sUrlHead + "api/Account/GetAuthCode";
            httpReturn = CallWebService.doGetParse(url);

        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn = ExceptionManager.excuteException(httpReturn);
        }
        // If the text is not JSON, parseGetCode returns null, and that alone fails the check
        // below.
        AuthCodeViewModel vm = parseGetCode(httpReturn.mResultString);
        if (httpReturn.mExceptionCode == 200 && vm != null && isSuccessReply(httpReturn.mResultString)) {
            aCommond.setObject(vm);
            aCommond.setReturnType("Success");
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject("网络连接异常，请检查网路");
        }
        return aCommond;
    }

    /**
     * 返回验证码
     **/
    public static AuthCodeViewModel parseGetCode(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("Result");
            AuthCodeViewModel authCodeViewModel = gson.fromJson(object.toString(),
                    new TypeToken<AuthCodeViewModel>() {
                    }.getType());
            return authCodeViewModel;
        } catch (Exception e) {
            Log.d("error", "GetCode:" + e.getMessage());
            return null;
        }
    }

    // Returns false for text that isn't JSON or lacks a boolean Success, so it never throws.
    private static boolean isSuccessReply(String response) {
        try {
            return new JSONObject(response).getBoolean(SUCCESS);
        } catch (Exception e) {
            return false;
        }
    }

    // Sends account, auth code and auth code token from the AuthCodeViewModel, unencoded and
    // without a token. A thrown request becomes code 400 with the localized send-mail failure
    // text. Success carries Result as text.
    public static Commond retrievePassword(Commond aCommond) {

        AuthCodeViewModel model = (AuthCodeViewModel) aCommond.getObject();

        HttpReturnModel httpReturn = null;
        try {
            String url = sUrlHead + "api/Account/RetrievePassword?account=" + model.Account
                    + "&authCode=" + model.authCode
                    + "&authCodeToken=" + model.AuthCodeToken;
            httpReturn = CallWebService.doGetParse(url);
        } catch (Exception ex) {
            httpReturn = new HttpReturnModel();
            httpReturn.setExceptionCode(400);
            httpReturn.setResultString(ContextUtil.getInstance().getString(R.string.send_mail_fail));
            ex.printStackTrace();
        }

        if (httpReturn.mExceptionCode == 200) {
            String success = null;
            boolean isOK = false;
            String result = null;
            try {
                JSONObject js = new JSONObject(httpReturn.mResultString);
                isOK = js.getBoolean("Success");
                success = js.getString("Message");
                // Result is read last, so a true reply without it still reports Success, with a
                // null object.
                result = js.getString("Result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isOK) {
                aCommond.setObject(result);
                aCommond.setReturnType("Success");
            } else {
                aCommond.setReturnType("Error");
                aCommond.setObject(success);
            }
        } else {
            aCommond.setReturnType("Error");// 错误
            aCommond.setObject(httpReturn.mResultString);

        }
        return aCommond;
    }


    /**
     * 学生已加入班级信息接口
     */
    private static Commond loadClassList(Commond command) {
        // POSTs the class query and returns the PageList built by parseLoadStudentClassList.
        // Unlike most handlers, the request, the status check and the parse share one try, so any
        // exception, including from building the body, becomes Error with the ExceptionManager
        // text.
        ClassStudentParamsViewModel param = (ClassStudentParamsViewModel) command.getObject();
        Gson gson = new Gson();
        String json = gson.toJson(param);
        JSONObject bodyJson = null;
        HttpReturnModel httpResult = null;
        try {
            bodyJson = new JSONObject(json);
            httpResult = CallWebService.doPostParse(sUrlHead + "api/Student/LoadClassList", bodyJson.toString(), CommonModel.sToken);
            if (httpResult.mExceptionCode == 200) {
                PageList<ClassGradeListViewModel> pList = parseLoadStudentClassList(httpResult.mResultString);
                if (pList != null) {
                    command.setObject(pList);
                    command.setReturnType("Success");
                } else {
                    command.setReturnType("Error");
                    command.setObject("网络连接异常，请检查网路");
                }
            } else {
                command.setReturnType("Error");
                command.setObject(httpResult.mResultString);
            }
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析JSon班级分页列表
     */
    public static PageList<ClassGradeListViewModel> parseLoadStudentClassList(String retString) {
        PageList<ClassGradeListViewModel> pList = new PageList<ClassGradeListViewModel>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(retString);
            JSONObject jsonObjGrade = jsonObj.getJSONObject("Result");
            pList.PageIndex = jsonObjGrade.getInt("PageIndex");
            JSONArray array = jsonObjGrade.getJSONArray("Items");
            List<ClassGradeListViewModel> classGradeList = gson.fromJson(array.toString(), new TypeToken<List<ClassGradeListViewModel>>() {
            }.getType());
            pList.Items = classGradeList;
            return pList;
        } catch (Exception e) {
            Log.d("error", "PageList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 学生班级详细信息
     */
    private static Commond getStudentClassDetail(Commond command) {
        // Fetches the detail for the class id string in the command and the student in
        // CommonModel.sStudentId. A null from the parser is reported with the fixed network text.
        String classId = (String) command.getObject();
        String url = sUrlHead + "api/Student/GetClassDetailByStudentId?classId=" + classId + "&studentId=" + CommonModel.sStudentId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            ClassGradeStudentDetailViewModel model = parseGetStudentClassDetail(httpResult.mResultString);
            if (model != null) {
                command.setObject(model);
                command.setReturnType("Success");
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析Json
     */
    private static ClassGradeStudentDetailViewModel parseGetStudentClassDetail(String resultString) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(resultString);
            String modelJson = jsonObj.getJSONObject("Result").toString();
            ClassGradeStudentDetailViewModel grade = gson.fromJson(modelJson, new TypeToken<ClassGradeStudentDetailViewModel>() {
            }.getType());
            return grade;
        } catch (Exception e) {
            Log.d("error", "parseGetStudentClassDetail:" + e.getMessage());
            return null;
        }
    }


    /**
     * 获取班级课程列表
     */
    private static Commond getClassSubjectList(Commond command) {
        // Fetches the subjects for the class and student ids in the ClassSubjectParamModel,
        // appended unencoded.
        ClassSubjectParamModel model = (ClassSubjectParamModel) command.getObject();
        String url = sUrlHead + "api/Student/GetClassSubjectList?classId=" + model.classId + "&studentId=" + model.studentId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            List<ClassSubjectViewModel> classSubjectList = parseGetClassSubjectList(httpResult.mResultString);
            if (classSubjectList != null) {
                command.setReturnType("Success");
                command.setObject(classSubjectList);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析Json
     */
    private static List<ClassSubjectViewModel> parseGetClassSubjectList(String resultString) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(resultString);
            JSONArray jsonArray = jsonObj.getJSONArray("Result");
            List<ClassSubjectViewModel> classCourseSubjectModelList = gson.fromJson(jsonArray.toString(),
                    new TypeToken<List<ClassSubjectViewModel>>() {
                    }.getType());
            return classCourseSubjectModelList;
        } catch (Exception e) {
            Log.d("error", "parseGetClassSubjectList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 学生班级下课程分页列表
     */
    private static Commond loadStudentClassCourseList(Commond command) {
        // POSTs the course query after URL-encoding KeyWord in place. A null KeyWord makes encode
        // throw and stays null, which Gson then leaves out of the body by default.
        String url = sUrlHead + "api/Student/LoadClassCourseList";
        ClassCourseParamsViewModel param = (ClassCourseParamsViewModel) command.getObject();
        try {
            param.KeyWord = URLEncoder.encode(param.KeyWord, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(param);
        HttpReturnModel httpResult = null;
        try {
            JSONObject paramJson = new JSONObject(json);
            httpResult = CallWebService.doPostParse(url, paramJson.toString(), CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            PageList<StudentClassCourseListViewModel> pList = parseLoadStudentClassCourseList(httpResult.mResultString);
            if (pList != null) {
                command.setReturnType("Success");
                command.setObject(pList);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析JSon对象
     */
    private static PageList<StudentClassCourseListViewModel> parseLoadStudentClassCourseList(String ret) {
        PageList<StudentClassCourseListViewModel> pList = new PageList<StudentClassCourseListViewModel>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            jsonObj = jsonObj.getJSONObject("Result");
            JSONArray jsonArray = jsonObj.getJSONArray("Items");
            List<StudentClassCourseListViewModel> items = gson.fromJson(jsonArray.toString(),
                    new TypeToken<List<StudentClassCourseListViewModel>>() {
                    }.getType());
            pList.Items = items;
            return pList;
        } catch (Exception e) {
            Log.d("error", "parseLoadStudentClassCourseList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 分页获取错题列表
     */
    private static Commond loadWrongTitleList(Commond command) {
        // POSTs the WrongTitleParamsViewModel unchanged and returns a PageList of
        // WrongTitleListViewModel items, or the fixed network text when parsing fails.
        String url = sUrlHead + "api/Student/LoadWrongTitleList";
        WrongTitleParamsViewModel param = (WrongTitleParamsViewModel) command.getObject();
        Gson gson = new Gson();
        String json = gson.toJson(param);
        HttpReturnModel httpResult = null;
        try {
            JSONObject paramJson = new JSONObject(json);
            httpResult = CallWebService.doPostParse(url, paramJson.toString(), CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            PageList<WrongTitleListViewModel> pList = parseLoadWrongTitleList(httpResult.mResultString);
            if (pList != null) {
                command.setReturnType("Success");
                command.setObject(pList);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析JSon对象
     */
    private static PageList<WrongTitleListViewModel> parseLoadWrongTitleList(String ret) {
        PageList<WrongTitleListViewModel> pList = new PageList<WrongTitleListViewModel>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            jsonObj = jsonObj.getJSONObject("Result");
            JSONArray jsonArray = jsonObj.getJSONArray("Items");
            List<WrongTitleListViewModel> items = gson.fromJson(jsonArray.toString(), new TypeToken<List<WrongTitleListViewModel>>() {
            }.getType());
            pList.Items = items;
            return pList;
        } catch (Exception e) {
            Log.d("error", "parseLoadWrongTitleList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 根据题id获取试题信息
     */
    private static Commond GetQuestionById(Commond command) {
        // The id string from the command is appended as a path segment rather than a query
        // parameter, and unencoded.
        String questionId = (String) command.getObject();
        String url = sUrlHead + "api/Question/GetQuestionById/" + questionId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            QuestionDetailViewModel model = parseGetQuestionById(httpResult.mResultString);
            if (model != null) {
                command.setReturnType("Success");
                command.setObject(model);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析JSon对象
     */
    private static QuestionDetailViewModel parseGetQuestionById(String ret) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            String resultJson = jsonObj.getJSONObject("Result").toString();
            QuestionDetailViewModel model = gson.fromJson(resultJson, new TypeToken<QuestionDetailViewModel>() {
            }.getType());
            return model;
        } catch (Exception e) {
            Log.d("error", "parseGetQuestionById:" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取错题详细信息
     */
    private static Commond getWrongTitleDetailById(Commond command) {
        // Sends student, course and question ids from the parameter object, unencoded. A null from
        // the parser is reported with the fixed network text.
        WrongTitleDetailParamsModel model = (WrongTitleDetailParamsModel) command.getObject();
        String url = sUrlHead + "api/Student/GetWrongTitleDetailById?studentId=" + model.studentId + "&courseId=" + model.courseId + "&questionId=" + model.questionId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            WrongTitleDetailViewModel wrongTitleDetail = parseGetWrongTitleDetailById(httpResult.mResultString);
            if (wrongTitleDetail != null) {
                command.setReturnType("Success");
                command.setObject(wrongTitleDetail);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    private static WrongTitleDetailViewModel parseGetWrongTitleDetailById(String resultString) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(resultString);
            String wrongTitleDetailJson = jsonObj.getJSONObject("Result").toString();
            WrongTitleDetailViewModel wrongTitleDetail = gson.fromJson(wrongTitleDetailJson, new TypeToken<WrongTitleDetailViewModel>() {
            }.getType());
            return wrongTitleDetail;
        } catch (Exception e) {
            Log.d("error", "parseGetWrongTitleDetailById:" + e.getMessage());
            return null;
        }
    }

    /**
     * 学生获取班级的课程详情
     */
    private static Commond getCourseDetailByClass(Commond command) {
        // Combines the course id string in the command with the class id in
        // CommonModel.sStudentClassId, which must be set before this runs.
        String courseId = (String) command.getObject();
        String url = sUrlHead + "api/Student/GetCourseDetailByClass?courseId=" + courseId + "&classId=" + CommonModel.sStudentClassId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            StudentCourseDetailViewModel studentCourseDetail = parseGetCourseDetailByStudent(httpResult.mResultString);
            if (studentCourseDetail != null) {
                command.setReturnType("Success");
                command.setObject(studentCourseDetail);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析课程详细信息
     */
    private static StudentCourseDetailViewModel parseGetCourseDetailByStudent(String resultString) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(resultString);
            String studentCourseDetailJson = jsonObj.getJSONObject("Result").toString();
            StudentCourseDetailViewModel studentCourseDetail = gson.fromJson(studentCourseDetailJson, new TypeToken<StudentCourseDetailViewModel>() {
            }.getType());
            return studentCourseDetail;
        } catch (Exception e) {
            Log.d("error", "parseGetCourseDetailByStudent:" + e.getMessage());
            return null;
        }
    }


    /**
     * 学生查看我的回答
     */
    private static Commond loadAnswerList(Commond command) {
        // POSTs the query to LoadAnswerList2 and returns a PageList of AnswerListViewModel items,
        // or the fixed network text when parsing fails.
        AnswerParamsViewModel paramsViewModel = (AnswerParamsViewModel) command.getObject();
        String url = sUrlHead + "api/Student/LoadAnswerList2";
        Gson gson = new Gson();
        String json = gson.toJson(paramsViewModel);
        HttpReturnModel httpResult = null;
        try {
            JSONObject paramJson = new JSONObject(json);
            httpResult = CallWebService.doPostParse(url, paramJson.toString(), CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            PageList<AnswerListViewModel> pList = parseLoadAnswerList(httpResult.mResultString);
            if (pList != null) {
                command.setReturnType("Success");
                command.setObject(pList);
            } else {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 解析JSon分页对象
     */
    private static PageList<AnswerListViewModel> parseLoadAnswerList(String ret) {
        PageList<AnswerListViewModel> pList = new PageList<AnswerListViewModel>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(ret);
            jsonObj = jsonObj.getJSONObject("Result");
            JSONArray jsonArray = jsonObj.getJSONArray("Items");
            List<AnswerListViewModel> items = gson.fromJson(jsonArray.toString(), new TypeToken<List<AnswerListViewModel>>() {
            }.getType());
            pList.Items = items;
            System.out.println(pList.toString());
            return pList;
        } catch (Exception e) {
            Log.d("error", "parseLoadAnswerList:" + e.getMessage());
            return null;
        }
    }

    /**
     * 推送习题
     */
    private static Commond putInSutdentQuestion(Commond command) {
        // Follows putInSutdentQuestionNew without the duration parameter and against
        // PutInSutdentQuestion. The question list is POSTed as a JSON array, and a Success text
        // that is neither true nor false leaves the command unchanged.
        StudentQuestionParamsModel model = (StudentQuestionParamsModel) command.getObject();
        String url = sUrlHead + "api/Student/PutInSutdentQuestion?classId=" + model.classId + "&courseId=" + model.courseId + "&studentId=" + model.studentId;
        Gson gson = new Gson();
        String json = gson.toJson(model.getQuestionList());
        HttpReturnModel httpResult = null;
        try {
            JSONArray paramJson = new JSONArray(json);
            httpResult = CallWebService.doPostParse(url, paramJson.toString(), CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }
        if (httpResult.mExceptionCode == 200) {
            String isSuccess = null;
            try {
                JSONObject jsonObj = new JSONObject(httpResult.mResultString);
                isSuccess = jsonObj.getString("Success");
            } catch (Exception e) {
                httpResult = new HttpReturnModel();
                httpResult.setExceptionCode(400);
                httpResult = ExceptionManager.excuteException(httpResult);
                e.printStackTrace();
            }
            if ("true".equalsIgnoreCase(isSuccess)) {
                command.setReturnType("Success");
            } else if ("false".equalsIgnoreCase(isSuccess)) {
                command.setReturnType("Error");
                command.setObject("网络连接异常，请检查网路");
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
        }
        return command;
    }

    /**
     * 根据课程id获取课程信息和课程文档信息
     */
    private static Commond getCourseInfoById(Commond command) {
        // Fetches course and file information for the course id string in the command. A 200 reply
        // whose Result or Success can't be read leaves isSuccess false and ends as Error with the
        // fixed network text.
        String courseId = (String) command.getObject();
        String url = sUrlHead + "api/Public/GetCourseInfoById?courseId=" + courseId;
        HttpReturnModel httpResult = null;
        try {
            httpResult = CallWebService.doGetParse(url, CommonModel.sToken);
        } catch (Exception e) {
            httpResult = new HttpReturnModel();
            httpResult.setExceptionCode(400);
            httpResult = ExceptionManager.excuteException(httpResult);
            e.printStackTrace();
        }

        Gson gson = new Gson();
        JSONObject jsonObj;
        CourseAndFileInfoViewModel courseAndFile = null;
        boolean isSuccess = false;
        if (httpResult.mExceptionCode == 200) {
            try {
                jsonObj = new JSONObject(httpResult.mResultString);
                String resultJson = jsonObj.getJSONObject("Result").toString();
                courseAndFile = gson.fromJson(resultJson, new TypeToken<CourseAndFileInfoViewModel>() {
                }.getType());
                isSuccess = jsonObj.getBoolean("Success");
            } catch (Exception e) {
                httpResult = new HttpReturnModel();
                httpResult.setExceptionCode(400);
                httpResult = ExceptionManager.excuteException(httpResult);
                e.printStackTrace();
            }
        } else {
            command.setReturnType("Error");
            command.setObject(httpResult.mResultString);
            return command;
        }
        if (isSuccess) {
            command.setReturnType("Success");
            command.setObject(courseAndFile);
        } else {
            command.setReturnType("Error");
            command.setObject("网络连接异常，请检查网路");
        }
        return command;
    }

    // Public. Maps a JSON array to an HtmlAnswerData array and returns null if Gson throws.
    public static HtmlAnswerData[] parseHtmlAnswerData(JSONArray resultObject) {
        Gson gson = new Gson();
        try {
            HtmlAnswerData[] paramsViewModel = (HtmlAnswerData[]) gson.fromJson(resultObject.toString(), new TypeToken<HtmlAnswerData[]>() {
            }.getType());
            return paramsViewModel;
        } catch (Exception e) {
        }
        return null;
    }

    // Generic executor for the course comment types. Flags 1 and 4 send a GET, and 2, 3, 5 and 6
    // POST the Gson form of getObject(). On a true flag, flag 6 yields the Message and the other
    // flags are mapped by the three-argument parseResult. A false flag yields Error with the
    // Message, and the outcome goes through setResult.
    private static Commond doExcuteCommond(Commond command) {
        // Starts as Success and switches to Error only in the failure branches below.
        String retType = "Success";
        HttpReturnModel retModel = null;
        Object result = null;
        boolean isSuccess = false;
        JSONArray resultArray = null;
        Object message = null;
        JSONObject resultObject = null;
        try {
            switch (command.mRequestWayFlag) {
                // GET请求
                case 1:
                case 4:
                    retModel = CallWebService.doGetParse(command.getWebUrl(), CommonModel.sToken);
                    break;
                // POST请求
                case 2:
                case 3:
                case 5:
                case 6: {
                    Gson gson = new Gson();
                    String json = gson.toJson(command.getObject());
                    JSONObject bodyJson = new JSONObject(json);
                    retModel = CallWebService.doPostParse(command.getWebUrl(), bodyJson.toString(), CommonModel.sToken);
                    break;
                }
            }
        } catch (Exception e) {
            retModel = new HttpReturnModel();
            retModel.setExceptionCode(400);
            retModel = ExceptionManager.excuteException(retModel);
        }
        if (retModel.mExceptionCode == 200) {
            //调用WebService成功
            try {
                JSONObject jsonObj = new JSONObject(retModel.mResultString);
                //获取返回结果的SUCCESS
                isSuccess = jsonObj.getBoolean("Success");
                message = jsonObj.getString("Message");
                // Chooses which Result shape to read: an array for flags 4 and 5, nothing for 6,
                // and an object otherwise. Example: flag 3 reads Result as an object, which
                // parseResult then turns into a PageList.
                switch (command.mRequestWayFlag) {
                    case 4:
                    case 5:
                        //返回的结果是JSONArray
                        resultArray = jsonObj.getJSONArray("Result");
                        break;
                    case 6:
                        //直接返回Message
                        result = message;
                        break;
                    default:
                        //返回的结果是JSONobject
                        resultObject = jsonObj.getJSONObject("Result");
                        break;
                }
            } catch (Exception e) {
                Log.d("error", command.getExcuteType() + ":" + e.getMessage());
            }
            if (isSuccess) {
                if (command.mRequestWayFlag != 6) {
                    result = parseResult(command, resultObject, resultArray);
                }
            } else {
                retType = "Error";
                result = message;
            }
        } else {
            //调用WebService失败
            retType = "Error";
            result = retModel.mResultString;
        }
        command.setResult(result);
        command.setReturnType(retType);
        return command;
    }

    // Unlike the two-argument version, receives Result already extracted and catches nothing.
    // Flags 4 and 5 map the array into a List, flag 3 maps the object into a PageList, and the
    // rest map the object into one mClass instance.
    private static Object parseResult(Commond command, JSONObject resultObject, JSONArray resultArray) {
        Object result = null;
        switch (command.mRequestWayFlag) {
            // 返回列表
            case 4:
            case 5:
                result = JsonUtil.jsonToList(resultArray.toString(), command.mClass);
                break;
            // 返回分页列表
            case 3:
                result = JsonUtil.jsonToPageList(resultObject.toString(), command.mClass);
                break;
            default:
                result = JsonUtil.fromJson(resultObject.toString(), command.mClass);
                break;
        }
        return result;
    }


}
