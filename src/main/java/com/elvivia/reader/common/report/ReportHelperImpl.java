/*
 * Keeps report events in a database table and uploads them in batches. addEvent inserts on a small
 * bounded pool. batchReport runs only when the table has rows; it hands a ReportTask to a
 * single-thread executor, so uploads run one at a time. A task reads up to 20 rows and turns them
 * into a JSON array of maps, which it gzips, Base64-encodes and posts synchronously. Only a
 * response with code 10000 deletes the sent rows and repeats, so rejected rows wait for a later
 * batch; inserts and batch reads lock on the DAO.
 */
package com.elvivia.reader.common.report;

import com.google.gson.reflect.TypeToken;
import com.elvivia.reader.common.database.DatabaseHelper;
import com.elvivia.reader.common.database.dao.ReportParamsDao;
import com.elvivia.reader.common.net.retrofit.ReportService;
import com.elvivia.reader.common.report.entity.ReportParams;
import com.elvivia.reader.common.report.entity.ReportRespon;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.common.utils.CommonUtils;
import com.elvivia.reader.common.utils.GZipUtil;
import com.elvivia.reader.common.utils.gson.GsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

class ReportHelperImpl implements IReportHelper {

    private final ReportParamsDao mDao; // 上报数据保存数据库
    private int maxThreadCount = 3; //最大线程数
    /**
     * Rows per upload: 45 queued rows go out as 20, 20 and 5 over three passes if each succeeds.
     */
    private int batchReportCount = 20;  //批量上报数据量
    private final ThreadPoolExecutor mPool;
    private final ExecutorService mReportPool;
    private ReportService mService;

    public ReportHelperImpl() {
        mService = CommonUtils.INSTANCE.getRequestService(ReportService.class);

        mDao =  DatabaseHelper.getInstance().getEncryptDaoSession().getReportParamsDao();
        // Core 1, max 3, queue capacity 100. Extra threads start only once 100 inserts are
        // waiting; with 3 running and 100 queued, DiscardPolicy drops further events without
        // error.
        mPool =
                new ThreadPoolExecutor(1, maxThreadCount, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100),
                        Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
        mReportPool = Executors.newSingleThreadExecutor();
    }

    /**
     * 上报 url
     */
    private String reportBaseUrl() {
        // Built on each call, so the current base URL is used.
        String url = com.elvivia.reader.constant.Constant.getBaseUrl() + "/dt/api/event/log";
        return url;
    }

    private void reportSuccessDeal(List<ReportParams> mSuccessData) {
        if (mDao != null) {
            try {
                // Deletes exactly the rows that were sent, in one transaction. If this throws,
                // those rows remain and are uploaded again later.
                mDao.deleteInTx(mSuccessData);
            } catch (Exception e) {
                ReportUtils.INSTANCE.showLog("Report", "  reportSuccessDeal  Exception=" + e);
                e.printStackTrace();
            }

        }
    }

    @Override
    public void addEvent(final ReportParams params) {
        try {
            ReportUtils.INSTANCE.showLog("Report", "  addEvent  " + params.reportParams);
            if (mDao != null && mPool != null) {
                // submit captures any exception thrown in run inside the returned Future, which is
                // discarded, so a failed insert goes unlogged.
                mPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Same lock as the batch read in reportDeal, so an insert never
                        // interleaves with choosing a batch.
                        synchronized (mDao) {
                            mDao.insertOrReplace(params);
                        }
                    }
                });
            }
        } catch (Exception e) {
            ReportUtils.INSTANCE.showLog("Report", "  addEvent  Exception=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void batchReport() {
        try {
            // Runs on the caller's thread, outside the DAO lock; the count only decides whether a
            // task is queued.
            final long count = mDao.queryBuilder().count();
            if (mReportPool != null && count > 0) {
                mReportPool.submit(new ReportTask());
            }
        } catch (Exception e) {
            ReportUtils.INSTANCE.showLog("Report", "  batchReport  Exception=" + e);
            e.printStackTrace();
        }
    }

    public class ReportTask implements Runnable {
        private ArrayList<LinkedHashMap<String, Object>> maps = new ArrayList<>();
        private TypeToken mType = new TypeToken<LinkedHashMap<String, Object>>() {
        };

        @Override
        public void run() {
            if (mDao == null) {
                return;
            }
            reportDeal();
        }


        /**
         * After each accepted batch it calls itself again, stopping when the table is empty or an
         * upload fails.
         */
        private void reportDeal() {
            try {
                List<ReportParams> mSuccessData = null;
                synchronized (mDao) {
                    if (mDao.queryBuilder().count() > 0) {
                        // mSuccessData stays null when the count is 0.
                        mSuccessData = mDao.queryBuilder().limit(batchReportCount).list();
                    }

                }
                if (!CommonUtils.INSTANCE.isEmpty(mSuccessData)) {
                    maps.clear();
                    for (int i = 0; i < mSuccessData.size(); i++) {
                        ReportParams reportParams = mSuccessData.get(i);
                        // Each row must hold a JSON object; a row that fails to parse throws into
                        // the catch and aborts the whole pass.
                        LinkedHashMap<String, Object> reportt = GsonUtils.Companion.getGson().fromJson(reportParams.reportParams, mType.getType());
                        maps.add(reportt);
                    }

                    String compressStr = GsonUtils.Companion.getGson().toJson(maps);
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    byte[] content = GZipUtil.compress(compressStr.getBytes());
                    String base64 = CommonUtils.INSTANCE.base64Encode(content);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("text/html; charset=UTF-8"), base64);
                    String url = reportBaseUrl();
                    // Blocks this executor thread; network errors land in the catch and the rows
                    // stay queued.
                    Response<ReportRespon> response = mService.syncReport(url, requestBody).execute();
                    // A non-successful HTTP status ends the pass without a log line and keeps the
                    // rows.
                    if (response != null && response.isSuccessful()) {
                        ReportRespon resp = response.body();
                        // Only code 10000 counts as accepted; any other code is logged and the
                        // batch is kept.
                        if (resp != null && resp.code == 10000) {
                            maps.clear();
                            reportSuccessDeal(mSuccessData);
                            reportDeal();
                        } else {
                            ReportUtils.INSTANCE.showLog("Report", " 同步上报失败 startReport  ======== " + (resp != null ? resp.message : null));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ReportUtils.INSTANCE.showLog("Report", " 同步上报异常  ========  Exception=" + e);
            }
        }

    }


}
