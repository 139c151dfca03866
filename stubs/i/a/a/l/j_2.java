/*
 * Stand-in for greendao's QueryBuilder under the obfuscated name that the screens call, and the
 * Query that its a() builds; each member hands on to greendao 3.3.0.
 */
package i.a.a.l;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class j_2<T> {

  private final QueryBuilder<T> builder;

  public j_2(QueryBuilder<T> builder) {
    this.builder = builder;
  }

  /** orderAsc */
  public j_2<T> a(Property... properties) {
    builder.orderAsc(properties);
    return this;
  }

  /** build */
  public a<T> a() {
    return new a<>(builder.build());
  }

  /** list */
  public List<T> g() {
    return builder.list();
  }

  /** count */
  public long e() {
    return builder.count();
  }

  /** The built query. */
  public static final class a<T> {
    private final Query<T> query;

    a(Query<T> query) {
      this.query = query;
    }

    /** list */
    public List<T> c() {
      return query.list();
    }
  }
}
