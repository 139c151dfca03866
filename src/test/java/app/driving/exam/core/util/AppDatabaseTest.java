/*
 * Checks the databases that AppDatabase hands out under Robolectric: the question bank, the user
 * data and the exam records. Which question session is returned depends on the subject selected in
 * ExamConfig, so each bank test selects a subject before asking for it. The user and record
 * sessions are taken without any subject choice. Tests insert rows through the greenDAO DAOs,
 * query them sorted or filtered, and check counts and order after deletes.
 */
package app.driving.exam.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldatra.jiakao.cmy.datemodel.Category2Question;
import com.meldatra.jiakao.cmy.datemodel.CollectQuestion;
import com.meldatra.jiakao.cmy.datemodel.ExamRecord;
import com.meldatra.jiakao.cmy.datemodel.ExamineQuestion;
import com.meldatra.jiakao.cmy.datemodel.PortalCategory;
import com.meldatra.jiakao.cmy.greendao.Category2QuestionDao;
import com.meldatra.jiakao.cmy.greendao.CollectQuestionDao;
import com.meldatra.jiakao.cmy.greendao.DaoSession;
import com.meldatra.jiakao.cmy.greendao.ExamRecordDao;
import com.meldatra.jiakao.cmy.greendao.ExamineQuestionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.driving.exam.core.config.ExamConfig;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

  @Test
  public void eachSubjectHasItsOwnBank() {
    // The subject is chosen before getQuestionDaoSession is called. The session that comes back
    // matches the selection at that moment, and the subject-four session is still queried later,
    // after the switch to subject one.
    ExamConfig.selectSubjectFour();
    DaoSession four = AppDatabase.getInstance().getQuestionDaoSession();
    assertEquals(100, four.getExamineQuestionDao().queryBuilder().count());
    ExamConfig.selectSubjectOne();
    DaoSession one = AppDatabase.getInstance().getQuestionDaoSession();
    assertEquals(113, one.getExamineQuestionDao().queryBuilder().count());
    // Row 0 of the chapter table is a root entry; counting it, subject one has five chapter rows.
    assertEquals("全部章节", one.getPortalChapterDao().loadAll().get(0).getName());
    assertEquals(5, one.getPortalChapterDao().loadAll().size());
    assertEquals("全部专项", four.getPortalCategoryDao().loadAll().get(0).getName());
    // The first question in default row order belongs to chapter 11. Its answer is one or more of
    // the letters A to D, the form that the screen tests' answer helper turns into option taps.
    ExamineQuestion first = one.getExamineQuestionDao().queryBuilder().limit(1).unique();
    assertEquals(11L, (long) first.cid);
    assertTrue(first.answer.matches("[A-D]+"));
  }

  @Test
  public void topicQuestionsAreFoundThroughTheirRelation() {
    ExamConfig.selectSubjectFour();
    DaoSession bank = AppDatabase.getInstance().getQuestionDaoSession();
    // Topics reach their questions through Category2Question rows, not through a column on the
    // question. The lookup goes from the topic's cid to the relation qids, then to the questions.
    PortalCategory multiple = bank.getPortalCategoryDao().queryBuilder()
        .where(com.meldatra.jiakao.cmy.greendao.PortalCategoryDao.Properties.Name.eq("多选题")).unique();
    List<String> qids = new ArrayList<>();
    for (Category2Question relation : bank.getCategory2QuestionDao().queryBuilder()
        .where(Category2QuestionDao.Properties.Cid.eq(multiple.getCid())).list()) {
      qids.add(relation.qid);
    }
    List<ExamineQuestion> questions = bank.getExamineQuestionDao().queryBuilder()
        .where(ExamineQuestionDao.Properties.Qid.in(qids)).list();
    // The topic row's stored count must equal the number of questions the relation reaches, and
    // each of those questions has type 3.
    assertEquals(multiple.getCount(), questions.size());
    for (ExamineQuestion question : questions) {
      assertEquals(3, question.type);
    }
  }

  @Test
  public void favouritesAreKeptInTimeOrderUntilRemoved() {
    // Favourites live in the user session and are keyed by the qid string, as deleteByKey("4002")
    // shows.
    CollectQuestionDao dao = AppDatabase.getInstance().getUserSession().getCollectQuestionDao();
    dao.insert(new CollectQuestion("1005", 300L));
    dao.insert(new CollectQuestion("4002", 100L));
    List<CollectQuestion> list = dao.queryBuilder()
        .orderAsc(CollectQuestionDao.Properties.Collect_time).list();
    assertEquals("4002", list.get(0).getQid());
    dao.deleteByKey("4002");
    assertEquals(Arrays.asList("1005"), Arrays.asList(dao.loadAll().get(0).getQid()));
  }

  @Test
  public void examRecordsAreListedByExamTimeAndDeleted() {
    ExamRecordDao dao = AppDatabase.getInstance().getRecordDaoSession().getExamRecordDao();
    // Ordering by Exam_time puts the 60 record first because its third argument is 100. The 90
    // record's spend time is 5000 - 1000 = 4000, its fourth argument minus its third.
    dao.insert(new ExamRecord(90, 10, 1000L, 5000L));
    dao.insert(new ExamRecord(60, 40, 100L, 2000L));
    List<ExamRecord> records = dao.queryBuilder().orderAsc(ExamRecordDao.Properties.Exam_time).list();
    assertEquals(60, records.get(0).getScore());
    assertEquals(4000L, records.get(1).getSpend_time());
    // Only the first record in sorted order is removed, which leaves the 90-score record as the
    // single row.
    dao.deleteInTx(records.subList(0, 1));
    assertEquals(1, dao.queryBuilder().build().list().size());
    assertEquals(90, dao.loadAll().get(0).getScore());
  }
}
