/*
 * Handles the Retrofit reply for the user number: a body whose data is non-null sets
 * viewModel.userNum to its num. Failures, a null response, a null body or null data leave the
 * value unchanged.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.UserNum;
import com.norsalix.art.request.ResultData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserNumCallback implements Callback<ResultData<UserNum>> {

    public final UserNumService viewModel;

    public UserNumCallback(UserNumService viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call<ResultData<UserNum>> call, Throwable t) {
        String tag = UserNumService.TAG;
    }

    @Override
    public void onResponse(Call<ResultData<UserNum>> call, Response<ResultData<UserNum>> response) {
        ResultData<UserNum> resultData = response == null ? null : response.body();
        if (resultData == null) {
            String tag = UserNumService.TAG;
            return;
        }
        UserNum userNum = resultData.data;
        if (userNum != null) {
            int num = userNum.getNum();
            viewModel.userNum.setValue(num);
        }
    }
}
