package com.yu.wktflipcourse.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.AccountViewModel;
import com.yu.wktflipcourse.bean.ActiveAccount2Param;
import com.yu.wktflipcourse.bean.AuthCodeViewModel;
import com.yu.wktflipcourse.bean.ChangePassWordViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.NoticeListViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.SoftwareVersionViewModel;
import com.yu.wktflipcourse.bean.SoftwareViewModel;
import com.yu.wktflipcourse.bean.StudentWatchParamViewModel;
import com.yu.wktflipcourse.bean.SubjectListViewModel;
import com.yu.wktflipcourse.bean.UserGuideViewModel;
import com.yu.wktflipcoursephone.R;
import java.net.URLEncoder;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制前台与后台交互的机制
 * 传输数据采用Commond，在此封装相应的接口调用、解析逻辑
 */
public class ExcuteService {
    private static String sUrlHead;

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

    private static Commond updateNickName(Commond aCommond) {
        String nickName = (String) aCommond.getObject();
        String url = sUrlHead + "api/Account/UpdateNickName?account=" + CommonModel.sAccount
                + "&nickname=" + nickName;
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
        String url = sUrlHead + "api/Account/LoginBySoft?account=" + user.getUser()
                + "&password=" + user.getPassword() + "&softtype=" + user.softtype +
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
        AuthCodeViewModel vm = parseGetCode(httpReturn.mResultString);
        if (httpReturn.mExceptionCode == 200) {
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

}
