/*
 * Checks that tapping the author avatar on the first recommended row starts PersonalCenterActivity
 * for that author. The row's FeedItem is read before the tap so its uid can be compared with the
 * Intent extra and its nickname with the page that opens.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.PersonalCenterActivity;
import com.garbenix.weijumei.model.FeedItem;

import org.junit.Test;

/** 推荐列表行：点作者头像进入其个人主页 */
public class RecommendRowsTest extends RowsTestBase {

    @Test
    public void authorAvatarOpensPersonalPage() throws Exception {
        loggedInUser("读者");
        FrameMainActivity main = launch(FrameMainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.list_articles);
        waitUntil(() -> list.getCount() > 1); // 推荐 + 加载更多
        FeedItem first = (FeedItem) list.getItemAtPosition(0);
        // This row() counts header views, as getItemAtPosition(0) does, so the tapped avatar
        // belongs to the item read above.
        tap(row(main, list, 0).findViewById(R.id.avatar));
        Intent open = nextStarted();
        assertEquals(PersonalCenterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(first.getUid()), open.getStringExtra("uid"));
        launch(PersonalCenterActivity.class, open);
        TextView name = PersonalCenterActivity.nicknameView;
        waitUntil(() -> first.getNickname().equals(name.getText().toString()));
    }
}
