/*
 * Fetches a model from the server's root-URL list endpoint through the shared command queue. When
 * the reply arrives, it hands the model's learning-statistics URL, together with the
 * `QuestionView` from the layout, to a new `LearningStaticsService`.
 */
package com.yu.wktflipcourse.ui;

import android.os.Bundle;

import com.brirono.eastedu.questionview.LearningStaticsService;
import com.brirono.eastedu.questionview.QuestionView;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.LearingStatisticsModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcoursephone.R;

public class LearningStatisticsActivity extends AbsSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.learning_statics);

        initStatics((QuestionView) findViewById(R.id.statics_view));
    }


    private void initStatics(final QuestionView staticsView) {
        String serverUrl = CommonModel.sServerAddress + "api/public/GetRootUrlList";
        // Builds a request for the root-URL list endpoint, with 224 as the request code and
        // `LearingStatisticsModel` as the reply type.
        Commond commond = new Commond(224, 224,serverUrl,LearingStatisticsModel.class, 1);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond c){
                // The listener reads `getResult()` directly and does not check the return type
                // before using the model.
                LearingStatisticsModel learingStatisticsModel = (LearingStatisticsModel) c.getResult();
                  new LearningStaticsService(staticsView, learingStatisticsModel.getLearningStatisticsUrl(),null);
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }
}
