/*
 * Stand-in for greendao's AbstractDao under the obfuscated name that the screens call; each member
 * hands on to greendao 3.3.0.
 */
package i.a.a;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import i.a.a.l.j_2;

public abstract class a<T, K> extends AbstractDao<T, K> {

  public a(DaoConfig config, AbstractDaoSession daoSession) {
    super(config, daoSession);
  }

  /** insert */
  public long g(T entity) {
    return insert(entity);
  }

  /** queryBuilder */
  public j_2<T> j() {
    return new j_2<>(queryBuilder());
  }

  /** deleteInTx */
  public void a(Iterable<T> entities) {
    deleteInTx(entities);
  }

  /** loadAll */
  public List<T> i() {
    return loadAll();
  }
}
