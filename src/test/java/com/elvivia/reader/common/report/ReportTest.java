package com.elvivia.reader.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elvivia.reader.book.StoreSteps;
import com.elvivia.reader.common.database.DatabaseHelper;
import com.elvivia.reader.common.database.dao.ReportParamsDao;
import com.elvivia.reader.common.report.entity.ReportParams;
import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Events are stored, sent in batches on the heartbeat's timer, deleted once taken; the device fingerprint is sent. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static String sent(AppDriver app) {
        synchronized (app.server.state) {
            return String.join("\n", app.server.state.reportBatches);
        }
    }

    @Test
    public void theHeartbeatSendsTheStoredEventsAndOnlyAcceptedOnesAreDeleted() throws Exception {
        // a new process has no heartbeat running: an earlier test's timer could tick at any point of this start
        HeartbeatManager.getInstance().stopLogReport();
        AppDriver app = StoreSteps.toMainScreen();
        ReportParamsDao dao = DatabaseHelper.getInstance().getEncryptDaoSession().getReportParamsDao();
        List<ReportParams> stored = dao.loadAll();
        assertTrue("events stored on the way in", !stored.isEmpty());
        // the device fingerprint reached the stand-in, kept apart from the push token and the device id
        State.User user = StoreSteps.user(app);
        assertFalse("fingerprint sent", user.fingerprint.isEmpty());
        assertNotEquals(user.pushToken, user.fingerprint);
        assertNotEquals(user.deviceId, user.fingerprint);

        app.settle(31000);
        String sent = sent(app);
        assertTrue(sent, sent.contains("\"_event_name\":\"m_app_start\""));
        assertTrue(sent, sent.contains("\"_event_name\":\"m_app_heart\""));
        for (ReportParams p : stored) {
            assertEquals("sent events are deleted", null, dao.load(p.id));
        }

        // A batch the server refuses (an event of another app) is kept for the next tick.
        dao.insert(new ReportParams(null, "{\"_app_id\":\"other\",\"_event_name\":\"m_app_start\"}"));
        ReportManage.Companion.getInstance().batchReport();
        app.settle(1500);
        List<ReportParams> left = dao.loadAll();
        assertTrue(String.valueOf(left.size()), left.stream().anyMatch(p -> p.reportParams.contains("other")));
        assertTrue(sent(app), !sent(app).contains("\"other\""));
    }
}
