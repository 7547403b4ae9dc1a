package com.yu.wktflipcourse.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utils.JsonUtil;
import com.yu.wktflipcourse.bean.AddClassTeaStuAuditStatusParam;
import com.yu.wktflipcourse.bean.ClassInfoViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.UploadFileResultViewModel;

import java.io.File;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 根据命令类型调用对应的服务接口，并把结果写回命令对象。
 */
public class ExcuteService {

    /**
     * These are keys of the server's JSON reply (Success, Message, Result). Error and Success also
     * serve as the return types written to the command.
     */
    private static final String ERROR = "Error";
    private static final String SUCCESS = "Success";
    private static final String RESULT = "Result";
    private static final String MESSAGE = "Message";
    private static final String ERRORSTRING = "网络连接异常，请检查网路";
    /**
     * Written by excute on each call before dispatch.
     */
    private static String sUrlHead = null;

    //获取图片验证码
    private static final int GET_CODE = 5;
    //登录
    private static final int LOGIN = 1;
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
    private static final int GetCourseAndFileInfoByGuid = 78;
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
    public static final int GET_COURSE_COMMENT_COMPOSITE = 212;
    public static final int LOAD_COURSE_COMMENT_DETIAL = 213;
    public static final int ADD_COURSE_COMMENT_DETIAL = 214;
    public static final int GET_COURSE_COMMENTED = 215;

    //年级与统计
    public static final int IS_NEED_SET_GRADE = 220;
    public static final int GET_GRADE_LIST = 221;
    public static final int UPDATE_GRADE_LIST_FOR_PERMISSION = 222;
    public static final int GET_GRADE_IN_CLASS_STUDENT = 223;
    public static final int GET_STATISITICS_URL_LIST = 224;


    public static Commond excute(Commond commond){
        // This is reread on every call, so a change to the server address applies to the next
        // command. The handlers build their URLs from sUrlHead, so they only work when reached
        // through this method.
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

            // These types take their URL and request style from the command (getWebUrl,
            // mRequestWayFlag), so the caller must set both.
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

            case GET_COURSE_COMMENT_TEMPLATE :
            case GET_COURSE_COMMENT_COMPOSITE :
            case LOAD_COURSE_COMMENT_DETIAL :
            case ADD_COURSE_COMMENT_DETIAL :
            case GET_COURSE_COMMENTED :
                return doExcuteCommond(commond);
         	// Unknown types come back unchanged, with no return type or result written.
         	default : 
                return commond;
        }
    }

    /**
     * Runs a command whose URL, request style and target class come from the command itself,
     * instead of being built here. The outcome goes into result and return type.
     */
    private static Commond doUnityCommond(Commond commond){
        // 返回内容无法解析时 excuteType 保持为 null
        String excuteType = null;
        Object result = null;
        HttpReturnModel httpReturnModel;
        String json;
        JSONObject jsonObject;
        try{
            // The flag decides both the HTTP verb and how the reply is read. Flags 1, 4 and 7 are
            // GET. Flags 2, 3, 5, 6 and 8 are POST, with commond.getObject() as the body.
            // parseResult pairs them: 1 and 2 give one object, 3 a page list, 4 and 5 a list, 7
            // and 8 a boolean, and 6 keeps only Message.
            switch(commond.mRequestWayFlag){
                case 1 :
                case 4 :
                case 7 :
                    httpReturnModel = CallWebService.doGetParse(commond.getWebUrl(),CommonModel.sToken);
                    break;
                case 2 :
                case 3 :
                case 5 :
                case 6 :
                case 8 :
                    // The Gson output is rebuilt as a JSONObject. A payload that does not
                    // serialize to a JSON object (an array, a number, a string or null) throws
                    // here and is reported like a network failure, with code 400.
                    json = new Gson().toJson(commond.getObject());
                    jsonObject = new JSONObject(json);
                    httpReturnModel = CallWebService.doPostParse(commond.getWebUrl(),jsonObject.toString(),CommonModel.sToken);
                    break;
                default:
                    // Any other flag sends nothing and ends as Error with the text "error!".
                    httpReturnModel = null;
                    break;
            }
        }catch (Exception e){
            // Any failure while building or sending the request is turned into code 400 and passed
            // to ExceptionManager. Its model then supplies the error text.
            httpReturnModel = new HttpReturnModel();
            httpReturnModel.setExceptionCode(400);
            httpReturnModel = ExceptionManager.excuteException(httpReturnModel);
        }
        if(httpReturnModel == null){
            commond.setResult("error!");
            commond.setReturnType(ERROR);
            return commond;
        }

        // A non-200 code returns the text from the HTTP layer or ExceptionManager as the result,
        // without reading the body.
        if(httpReturnModel.mExceptionCode != 200){
            commond.setResult(httpReturnModel.mResultString);
            commond.setReturnType(ERROR);
            return commond;
        }

        try {
            JSONObject job = new JSONObject(httpReturnModel.mResultString);
            // A reply without a Success key throws into the catch below, so both the result and
            // the return type are left null.
            boolean resultFlag = job.getBoolean(SUCCESS);
            if(!resultFlag){
                excuteType = ERROR;
                result = job.getString(MESSAGE);
            }else{
                // This is set before Result is parsed. If Result is missing or of the wrong type,
                // parseResult returns null and the command still reports Success with a null
                // result.
                excuteType = SUCCESS;

                // 请求方式 6 只取 Message
                if(commond.mRequestWayFlag == 6){
                    result = job.getString(MESSAGE);
                }else{
                    result = parseResult(commond,job);
                }
            }
        } catch (Exception e) {
            Log.d("error",commond.getExcuteType()+":"+e.getMessage());
        }

        // This path fills the result field. The hand-written handlers below put their output into
        // the request object through setObject instead.
        commond.setResult(result);
        commond.setReturnType(excuteType);
        return commond;
    }

    /**
     * Reads the Result member as the shape named by mRequestWayFlag and maps it to commond.mClass.
     * It returns null when Result is missing or of the wrong JSON type, for example flag 4 with an
     * object where an array is expected.
     */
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
                    // Flags 7 and 8 ignore mClass.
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


    private static Commond neUpdateGroupMembersByGroup(Commond commond){
        // The cast unboxes, so the command object must be a non-null Integer. The account id comes
        // from CommonModel.sStudentId, not from the command.
        int groupId =(Integer) commond.getObject();
        int accountId = CommonModel.sStudentId;
        String excuteType = ERROR;
        String result = null ;
        String urlAddress = sUrlHead + "api/NetEase/NEUpdateGroupMembersByGroup?groupId=" + groupId + "&accountId=" + accountId;
        HttpReturnModel httpReturnModel ;
        try {
            httpReturnModel = CallWebService.doGetParse(urlAddress,CommonModel.sToken);
        } catch (Exception e) {
            httpReturnModel = new HttpReturnModel();
            httpReturnModel.setExceptionCode(400);
            httpReturnModel = ExceptionManager.excuteException(httpReturnModel);
        }

        // Only code 200 is parsed. Any other code puts the raw result string into the command
        // object.
        if(httpReturnModel.mExceptionCode == 200){
            boolean resultFlag = false;
            try {
                JSONObject job = new JSONObject(httpReturnModel.mResultString);
                resultFlag = job.getBoolean(SUCCESS);
                result = job.getString(MESSAGE);
            } catch (Exception e) {
                Log.d("error", "UpdateGroupInfo:" + e.getMessage());
            }

            // On success the command object is left as the group id. Only a failure replaces it
            // with the server Message, which is null if the body could not be parsed.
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

    private static Commond addClassTeaStuAuditStatus(Commond commond){
        AddClassTeaStuAuditStatusParam param =(AddClassTeaStuAuditStatusParam) commond.getObject();
        String excuteType = ERROR;
        String result = null ;
        String message = null ;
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

        // The same rule applies here: only code 200 is parsed, and any other code stores
        // mResultString as the object.
        if(httpReturnModel.mExceptionCode == 200){
            boolean resultFlag = false;
            try {
                JSONObject job = new JSONObject(httpReturnModel.mResultString);
                resultFlag = job.getBoolean(SUCCESS);
                // Result is read before Message. A successful body without Result still reports
                // Success but sets the object to null. A failure body without Result loses its
                // Message, and the object becomes null.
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

    private static Commond uploadClassImage(Commond commond){
        File file = (File) commond.getObject();
        // Uploads go to the file service address rather than sUrlHead, and no token is passed.
        String urlAddress = CommonModel.sFileServicesUrl + "api/FileUpload/UploadClassImage/";
        String result = UploadUtil.uploadFile(file,urlAddress);

        Gson gson = new Gson();
        String excuteType = ERROR;
        UploadFileResultViewModel uploadFileResultViewModel = null;
        // A null reply from UploadUtil is treated as a lost connection and reported with
        // ERRORSTRING.
        if(result != null){
            JSONObject jsonObject;
            boolean resultFlag = false;
            String message = null;
            try {
                jsonObject = new JSONObject(result);
                // Result is read before Success. If Result is missing or is not an object,
                // resultFlag stays false and the object ends as Message, or as null if Message had
                // not been read yet. The exception text stored in the catch is therefore always
                // replaced below.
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

    private static Commond addClassGrade(Commond commond){
        ClassInfoViewModel classModel = (ClassInfoViewModel) commond.getObject();
        String excuteType = ERROR;
        String result = null ;
        String urlAddress = sUrlHead + "api/Public/AddClassGrade";
        // A null field makes encode throw, and the catch then skips every later field. With a null
        // EndTime, neither Name nor PicUrl is encoded.
        try{
            // This encodes the caller's model in place, so both the body sent and the object left
            // in commond carry encoded text. Sending the same model twice encodes it twice. "A 1"
            // becomes "A+1", "1/2" becomes "1%2F2", and on a second pass "+" becomes "%2B".
            classModel.EndTime = URLEncoder.encode(classModel.EndTime, "utf-8");
            classModel.Name = URLEncoder.encode(classModel.Name, "utf-8");
            classModel.PicUrl = URLEncoder.encode(classModel.PicUrl, "utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        Gson gson = new Gson();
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

        // On success the command object stays the submitted model, with its text fields already
        // URL-encoded.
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
}
