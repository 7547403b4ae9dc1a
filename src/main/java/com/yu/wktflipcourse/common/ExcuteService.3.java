package com.yu.wktflipcourse.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yu.wktflipcourse.bean.AccountViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonStuAndTeaViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoViewModel;
import com.yu.wktflipcourse.bean.CourseCommentListViewModel;
import com.yu.wktflipcourse.bean.CourseCommentParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentViewModel;
import com.yu.wktflipcourse.bean.DeleteNoAnswerParamsViewModel;
import com.yu.wktflipcourse.bean.LoginByThirdAndAcountParamViewModel;
import com.yu.wktflipcourse.bean.LoginByThirdParamViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.ThirdInfoListViewModel;
import com.yu.wktflipcourse.bean.ThirdParamsViewModel;
import com.yu.wktflipcourse.bean.WatchRecordByStringViewModel;
import com.yu.wktflipcourse.bean.WrongTitleAddViewModel;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that build account, third-party login and course comment web requests,
// send them, and map the results onto the Commond object.
public class ExcuteService {

    private static String sUrlHead;

    private static Commond setPassWordByThird(Commond commond){
        String password = (String)commond.getObject();

        String encodeThirdAcount = null;
        String encodeThirdCode;
        try {
            encodeThirdAcount = URLEncoder.encode(CommonModel.sThirdAccount, "utf-8");
            encodeThirdCode = URLEncoder.encode(CommonModel.sThirdCode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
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
        CourseCommentViewModel submit = (CourseCommentViewModel) commond.getObject();
        String url = sUrlHead + "api/Teacher/AddCourseComment";
        //encode
        try {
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


}
