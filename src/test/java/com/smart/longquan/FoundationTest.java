package com.smart.longquan;

import static org.junit.Assert.assertEquals;

import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.longquan.app.MyApplication;
import org.junit.Test;

/** The rules the screens rest on, through the app's own classes against the stand-in. */
public class FoundationTest extends AppTest {

    /** A call signs md5(time + token + action) with its own action; signed for another, it is refused. */
    @Test
    public void requestSignature() throws Exception {
        launchToMain();
        String token = MyApplication.getInstance().getApitoken();
        // The same time value must both go into the signature and travel with the request.
        String time = DateUtil.getTempDate();
        // Status 1 when signed with this call's own action. Signed with another action, the same
        // time and token give status 0.
        assertEquals(1, RetrofitHelper.getColAPI().getindexColList(StringUtil.md5(time + token + "index_nav"), time)
                .blockingFirst().getStatus());
        assertEquals(0, RetrofitHelper.getColAPI().getindexColList(StringUtil.md5(time + token + "live_nav"), time)
                .blockingFirst().getStatus());
    }
}
