/*
 * Checks equality of history search options: two built from the same time, limit, direction and
 * equal but distinct type arrays are equal with equal hashes, and changing the types, the limit or
 * the direction breaks equality. The by-tags subclass also compares its tag list and is never
 * equal to a plain option in either direction.
 */
package com.netease.yunxin.kit.corekit.im.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class NEHistoryMessageSearchOptionTest {
  private static final QueryDirectionEnum OLD = QueryDirectionEnum.QUERY_OLD;

  private static NEHistoryMessageSearchOption option(MsgTypeEnum... types) {
    // Fixes time 100, limit 20 and the old direction, so only the types vary.
    return new NEHistoryMessageSearchOption(100L, 20, OLD, types);
  }

  @Test
  public void optionsCompareByAllFieldsIncludingTypes() {
    NEHistoryMessageSearchOption a = option(MsgTypeEnum.TEXT, MsgTypeEnum.IMAGE);
    NEHistoryMessageSearchOption b = option(MsgTypeEnum.TEXT, MsgTypeEnum.IMAGE);
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    assertNotEquals(a, option(MsgTypeEnum.TEXT));
    // Same types array and only the limit changed, from 20 to 21.
    assertNotEquals(a, new NEHistoryMessageSearchOption(100L, 21, OLD, a.getTypeEnums()));
    assertNotEquals(
        a,
        new NEHistoryMessageSearchOption(
            100L, 20, QueryDirectionEnum.QUERY_NEW, a.getTypeEnums()));
  }

  @Test
  public void byTagsOptionsCompareTagsAndClass() {
    MsgTypeEnum[] types = {MsgTypeEnum.TEXT};
    NEHistoryMessageSearchOptionByTags a =
        new NEHistoryMessageSearchOptionByTags(100L, 20, OLD, types, Arrays.asList("x", "y"));
    NEHistoryMessageSearchOptionByTags b =
        new NEHistoryMessageSearchOptionByTags(
            100L, 20, OLD, new MsgTypeEnum[] {MsgTypeEnum.TEXT}, Arrays.asList("x", "y"));
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    assertNotEquals(
        a,
        new NEHistoryMessageSearchOptionByTags(100L, 20, OLD, types, Collections.singletonList("x")));
    assertNotEquals(a, option(MsgTypeEnum.TEXT));
    // The reversed check keeps equals symmetric between the two classes.
    assertNotEquals(option(MsgTypeEnum.TEXT), a);
  }
}
