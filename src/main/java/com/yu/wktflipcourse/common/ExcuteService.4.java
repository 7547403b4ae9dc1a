package com.yu.wktflipcourse.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.AccountAuthenViewModel;
import com.yu.wktflipcourse.bean.ActiveChangeAccountByPhoneParam;
import com.yu.wktflipcourse.bean.ActiveEmailPhoneViewModel;
import com.yu.wktflipcourse.bean.ActivityDownViewModel;
import com.yu.wktflipcourse.bean.ActivityListViewModel;
import com.yu.wktflipcourse.bean.ActivityParamsViewModel;
import com.yu.wktflipcourse.bean.ActivitySubjectiveAnswerDownViewModel;
import com.yu.wktflipcourse.bean.ChooseDegreeParamViewModel;
import com.yu.wktflipcourse.bean.CloudQuestionDownViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonViewModel;
import com.yu.wktflipcourse.bean.NoAnswerListViewModel;
import com.yu.wktflipcourse.bean.NoAnswerOrWrongDetailParamsViewModel;
import com.yu.wktflipcourse.bean.NoAnswerParamsViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.SystemNoticeListParam;
import com.yu.wktflipcourse.bean.SystemNoticeListViewModel;
import com.yu.wktflipcourse.bean.WrongTitleDetailViewModel;
import com.yu.wktflipcoursephone.R;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExcuteService {
    private static String sUrlHead;

    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static Commond login2(Commond commond) {
        User model = (User) commond.getObject();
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

        }

        return commond;
    }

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

                return null;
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

}
