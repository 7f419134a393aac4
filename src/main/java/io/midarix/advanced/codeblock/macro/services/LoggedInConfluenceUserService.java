/*
 * Decides whether the user bound to the current request thread may view a piece of content, and
 * supplies that user's time zone, locale and a UTC timestamp format.
 * enforceAuthenticationAndAuthorization reads the user, asks getPermissionAndContent for the
 * entity and its VIEW permission, and turns a refusal into a finished JAX-RS Response through
 * errorResponse. The three collaborators come in through the constructor and are only read
 * afterwards.
 */
package io.midarix.advanced.codeblock.macro.services;

import com.atlassian.confluence.core.ContentEntityManager;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.BlogPost;
import com.atlassian.confluence.pages.Comment;
import com.atlassian.confluence.pages.Draft;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.security.Permission;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;
import io.midarix.advanced.codeblock.macro.rest.model.RestErrorModel;
import io.midarix.advanced.codeblock.macro.rest.transformer.RestModelTransformer;
import io.midarix.advanced.codeblock.macro.services.model.ErrorResponseOrPageOrCommentOrBlog;
import io.midarix.advanced.codeblock.macro.services.model.HasPermissionAndContent;

import jakarta.ws.rs.core.Response;

import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Everything about the user of the current request: who it is, what it may view, its preferences.
 */
public class LoggedInConfluenceUserService {

    private PermissionManager permissionManager;
    private ContentEntityManager contentEntityManager;
    private UserAccessor userAccessor;

    public LoggedInConfluenceUserService(PermissionManager permissionManager,
                                         ContentEntityManager contentEntityManager,
                                         UserAccessor userAccessor) {
        this.permissionManager = permissionManager;
        this.contentEntityManager = contentEntityManager;
        this.userAccessor = userAccessor;
    }

    /**
     * Nobody logged in and no permission gives 401. Logged in without permission, or no such
     * content, gives 403. Otherwise the content comes back.
     */
    public ErrorResponseOrPageOrCommentOrBlog enforceAuthenticationAndAuthorization(Long contentId, CustomResponseType type) {
        // Null for an anonymous request; getPermissionAndContent still runs, so anonymous viewing
        // succeeds when the permission check allows it.
        ConfluenceUser user = AuthenticatedUserThreadLocal.get();
        HasPermissionAndContent permissionAndContent = getPermissionAndContent(user, contentId);
        // A null id or an id that matches no entity also ends here for anonymous callers, because
        // getPermissionAndContent then reports no permission.
        if (user == null && !permissionAndContent.getUserHasPermissionOnContent()) {
            return errorResponse(Response.Status.UNAUTHORIZED, AppConstants.ERROR_REST_KEY_401_UNAUTHORIZED, AppConstants.ERROR_REST_KEY_401_UNAUTHORIZED_CODE, "You are not logged in.", type);
        }
        // Also reached with permission granted when the entity is of a type toDTO does not handle,
        // since content is then null.
        if (!permissionAndContent.getUserHasPermissionOnContent() || permissionAndContent.getContent() == null) {
            return errorResponse(Response.Status.FORBIDDEN, AppConstants.ERROR_REST_KEY_403_FORBIDDEN, AppConstants.ERROR_REST_KEY_403_FORBIDDEN_CODE, "You may not view this content.", type);
        }
        // Example: an anonymous request for a page that anonymous users may view passes both
        // checks and returns here.
        return ErrorResponseOrPageOrCommentOrBlog.content(permissionAndContent.getContent());
    }

    private HasPermissionAndContent getPermissionAndContent(ConfluenceUser user, Long contentId) {
        // A null id skips the lookup instead of passing null to getById.
        ContentEntityObject entity = contentId != null ? contentEntityManager.getById(contentId) : null;
        if (entity == null) {
            return new HasPermissionAndContent(false, null);
        }
        // Permission is asked with a possibly null user; the DTO is built only once the entity is
        // known to exist.
        return new HasPermissionAndContent(permissionManager.hasPermission(user, Permission.VIEW, entity), toDTO(entity));
    }

    /**
     * Tests Page, BlogPost, Comment and Draft in that order and uses the matching constructor; any
     * other entity type yields null.
     */
    private static PageBlogOrCommentDTO toDTO(ContentEntityObject entity) {
        if (entity instanceof Page) {
            return new PageBlogOrCommentDTO((Page) entity);
        } else if (entity instanceof BlogPost) {
            return new PageBlogOrCommentDTO((BlogPost) entity);
        } else if (entity instanceof Comment) {
            return new PageBlogOrCommentDTO((Comment) entity);
        } else if (entity instanceof Draft) {
            return new PageBlogOrCommentDTO((Draft) entity);
        }
        return null;
    }

    /**
     * Builds the body with no extra message, adds the code, and lets RestModelTransformer shape it
     * for the requested response type before it becomes the entity.
     */
    private static ErrorResponseOrPageOrCommentOrBlog errorResponse(Response.Status status, String key, String code, String message, CustomResponseType type) {
        RestErrorModel error = new RestErrorModel(key, message, null);
        error.setErrorCode(code);
        return ErrorResponseOrPageOrCommentOrBlog.error(Response.status(status)
                .entity(new RestModelTransformer().transform_RestErrorModel_toExternalFormByType(error, type))
                .build());
    }

    /**
     * The logged-in user's time zone id, or the server's when nobody is logged in.
     */
    public String getRemoteUserTimeZone() {
        ConfluenceUser user = AuthenticatedUserThreadLocal.get();
        // Reads the user's stored preferences on each call and returns the zone id string, not an
        // offset.
        return user != null ? userAccessor.getConfluenceUserPreferences(user).getTimeZone().getID() : TimeZone.getDefault().getID();
    }

    /**
     * The logged-in user's locale, or the server's when nobody is logged in.
     */
    public String getRemoteUserLocale() {
        ConfluenceUser user = AuthenticatedUserThreadLocal.get();
        // Locale.toString joins language and country with an underscore, so the result looks like
        // en_GB rather than a hyphenated tag.
        return user != null ? userAccessor.getConfluenceUserPreferences(user).getLocale().toString() : Locale.getDefault().toString();
    }

    /**
     * ISO-8601 in UTC, e.g. "2024-05-01T10:15:30.123Z".
     */
    public String getUtcIsoDateString(Date date) {
        // A null date throws NullPointerException at toInstant. Fractional seconds are printed
        // only as far as needed, so a date on a whole second ends in :30Z with no fraction.
        return DateTimeFormatter.ISO_INSTANT.format(date.toInstant());
    }
}
