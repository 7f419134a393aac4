package io.midarix.advanced.codeblock.macro.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.confluence.core.ContentEntityManager;
import com.atlassian.confluence.pages.BlogPost;
import com.atlassian.confluence.pages.Comment;
import com.atlassian.confluence.pages.Draft;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;

import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;
import io.midarix.advanced.codeblock.macro.services.model.ErrorResponseOrPageOrCommentOrBlog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LoggedInConfluenceUserServiceTest {

    /**
     * The same manager instance is given to the service, so content saved in a test is exactly
     * what the service can look up.
     */
    private final ContentEntityManager contents = new ContentEntityManager();
    private final LoggedInConfluenceUserService service = new LoggedInConfluenceUserService(new PermissionManager(), contents, new UserAccessor());

    @AfterEach
    void signOut() {
        // The user is kept per thread, so clearing it here lets the next test start anonymous, as
        // the first assertions below require.
        AuthenticatedUserThreadLocal.reset();
    }

    @Test
    void refusesNobodyWith401AndUnknownContentWith403() {
        contents.saveContentEntity(new Page(1, "p", "<p/>", "DOC"));
        // Page 1 exists, yet an anonymous caller still gets 401, in the JSON error form.
        ErrorResponseOrPageOrCommentOrBlog anonymous = service.enforceAuthenticationAndAuthorization(1L, CustomResponseType.JSON);
        assertTrue(anonymous.isHasError());
        assertEquals(401, anonymous.getResponse().getStatus());
        assertEquals("{\"error\":\"401_UNAUTHORIZED\",\"message\":\"You are not logged in.\",\"errorCode\":\"AUTH\"}", anonymous.getResponse().getEntity());

        AuthenticatedUserThreadLocal.set(new ConfluenceUser("alice"));
        // Id 2 was never saved, so a signed-in user gets 403, and PLAIN_TEXT writes the same error
        // as one line plus an [errorCode:AUTH] line.
        ErrorResponseOrPageOrCommentOrBlog unknown = service.enforceAuthenticationAndAuthorization(2L, CustomResponseType.PLAIN_TEXT);
        assertEquals(403, unknown.getResponse().getStatus());
        assertEquals("403_FORBIDDEN (You may not view this content.)\n[errorCode:AUTH]", unknown.getResponse().getEntity());
    }

    @Test
    void passesContentOfEachKind() {
        contents.saveContentEntity(new Page(1, "p", "<p/>", "DOC"));
        contents.saveContentEntity(new BlogPost(2, "b", "<p/>", "BLOG"));
        contents.saveContentEntity(new Comment(3, "c", "<p/>", new Space("TALK")));
        contents.saveContentEntity(new Draft(4, "d", "<p/>", "DRAFTS"));
        AuthenticatedUserThreadLocal.set(new ConfluenceUser("alice"));
        // Row id-1 holds the expected type and space key for id; the comment's key comes from its
        // Space object, the others from plain strings.
        String[][] expected = {{"page", "DOC"}, {"blogpost", "BLOG"}, {"comment", "TALK"}, {"draft", "DRAFTS"}};
        for (int id = 1; id <= 4; id++) {
            ErrorResponseOrPageOrCommentOrBlog result = service.enforceAuthenticationAndAuthorization((long) id, CustomResponseType.XML);
            assertFalse(result.isHasError());
            PageBlogOrCommentDTO content = result.getContent();
            assertEquals(id, content.getContentId());
            assertEquals(expected[id - 1][0], content.getContentType());
            assertEquals(expected[id - 1][1], content.getSpaceKey());
        }
    }
}
