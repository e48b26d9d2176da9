/*
 * Turns chat text into a Spannable in which each emoticon token, such as a parenthesized word or a
 * short punctuation face, is overlaid by an ImageSpan of its drawable. The first instance built
 * compiles one case-insensitive alternation pattern from the tokens in mEmoticons and fills a map
 * from each lowercased token to its drawable id. Both are static, so later instances and every
 * parseString call reuse them. parseString scans the text with that pattern and looks up each
 * match in the map, so the pattern and the map must always be built from the same list.
 */
package com.welnenix.snapoint.spannable;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.welnenix.snapoint.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HipchatSpannableFactory {

    /**
     * Quoted alternation of every token in mEmoticons. It stays null until the first constructor
     * call and is shared by all instances because it is static.
     */
    private static Pattern mPattern;
    /**
     * Maps each lowercased token to its drawable resource id. The constructor's null check on this
     * field decides whether both static fields get built, so it acts as the built-once flag for
     * the pair.
     */
    private static Map<String, Integer> mTokenMap;

    /**
     * Source of both the pattern and the map. No token here is a prefix of another, so the order
     * of entries never changes which one matches. Tokens must stay unique after lowercasing;
     * otherwise a later entry's drawable replaces an earlier one in the map while both remain in
     * the pattern.
     */
    private final List<Emoticon> mEmoticons = Arrays.asList(
            new Emoticon("(allthethings)", R.drawable.allthethings),
            new Emoticon("(android)", R.drawable.android),
            new Emoticon("(areyoukiddingme)", R.drawable.areyoukiddingme),
            new Emoticon("(arrington)", R.drawable.mike),
            new Emoticon("(ashton)", R.drawable.ashton),
            new Emoticon("(atlassian)", R.drawable.atlassian),
            new Emoticon("(awthanks)", R.drawable.awthanks),
            new Emoticon("(awyeah)", R.drawable.awyea),
            new Emoticon("(badass)", R.drawable.badass),
            new Emoticon("(badjokeeel)", R.drawable.badjokeeel_1375463017),
            new Emoticon("(badpokerface)", R.drawable.badpokerface),
            new Emoticon("(basket)", R.drawable.basket),
            new Emoticon("(beer)", R.drawable.beer),
            new Emoticon("(bitbucket)", R.drawable.bitbucket_1349806629),
            new Emoticon("(branch)", R.drawable.branch_1372171579),
            new Emoticon("(bumble)", R.drawable.bumble),
            new Emoticon("(bunny)", R.drawable.bunny),
            new Emoticon("(cadbury)", R.drawable.cadbury),
            new Emoticon("(cake)", R.drawable.cake),
            new Emoticon("(camel)", R.drawable.camel),
            new Emoticon("(candycorn)", R.drawable.candycorn),
            new Emoticon("(caruso)", R.drawable.caruso),
            new Emoticon("(ceilingcat)", R.drawable.ceilingcat),
            new Emoticon("(cereal)", R.drawable.cerealguy),
            new Emoticon("(cerealspit)", R.drawable.cerealspit_1349463282),
            new Emoticon("(challengeaccepted)", R.drawable.challengeaccepted),
            new Emoticon("(chewie)", R.drawable.chewy),
            new Emoticon("(chocobunny)", R.drawable.chocobunny),
            new Emoticon("(chris)", R.drawable.chris),
            new Emoticon("(chucknorris)", R.drawable.chucknorris_1342735388),
            new Emoticon("(clarence)", R.drawable.clarence_1369414730),
            new Emoticon("(coffee)", R.drawable.coffee),
            new Emoticon("(confluence)", R.drawable.confluence_1367948832),
            new Emoticon("(content)", R.drawable.content),
            new Emoticon("(continue)", R.drawable.continue_1369948567),
            new Emoticon("(cornelius)", R.drawable.cornelius),
            new Emoticon("(derp)", R.drawable.derp),
            new Emoticon("(disapproval)", R.drawable.disapproval),
            new Emoticon("(dosequis)", R.drawable.dosequis),
            new Emoticon("(drevil)", R.drawable.drevil),
            new Emoticon("(ducreux)", R.drawable.ducreux),
            new Emoticon("(dumb)", R.drawable.dumbbitch),
            new Emoticon("(embarrassed)", R.drawable.embarrassed),
            new Emoticon("(facepalm)", R.drawable.facepalm),
            new Emoticon("(failed)", R.drawable.failed_1369948578),
            new Emoticon("(fap)", R.drawable.fap),
            new Emoticon("(firstworldproblem)", R.drawable.firstworldproblem_1342647915),
            new Emoticon("(foreveralone)", R.drawable.foreveralone),
            new Emoticon("(freddie)", R.drawable.freddie),
            new Emoticon("(fry)", R.drawable.fry),
            new Emoticon("(fuckyeah)", R.drawable.fuckyeah),
            new Emoticon("(fwp)", R.drawable.fwp_1342647892),
            new Emoticon("(garret)", R.drawable.garret),
            new Emoticon("(gates)", R.drawable.gates),
            new Emoticon("(ghost)", R.drawable.ghost),
            new Emoticon("(goodnews)", R.drawable.farnsworth),
            new Emoticon("(greenbeer)", R.drawable.greenbeer),
            new Emoticon("(grumpycat)", R.drawable.grumpycat_1366734534),
            new Emoticon("(gtfo)", R.drawable.gtfo),
            new Emoticon("(haveaseat)", R.drawable.haveaseat),
            new Emoticon("(heart)", R.drawable.heart),
            new Emoticon("(hipchat)", R.drawable.hipchat),
            new Emoticon("(hipster)", R.drawable.hipster),
            new Emoticon("(ilied)", R.drawable.ilied),
            new Emoticon("(indeed)", R.drawable.indeed),
            new Emoticon("(iseewhatyoudidthere)", R.drawable.iseewhatyoudidthere_1348262983),
            new Emoticon("(itsatrap)", R.drawable.itsatrap),
            new Emoticon("(jackie)", R.drawable.jackie),
            new Emoticon("(jira)", R.drawable.jira_1350074257),
            new Emoticon("(jobs)", R.drawable.jobs),
            new Emoticon("(kennypowers)", R.drawable.kennypowers),
            new Emoticon("(kwanzaa)", R.drawable.kwanzaa),
            new Emoticon("(lincoln)", R.drawable.lincoln),
            new Emoticon("(lol)", R.drawable.lol),
            new Emoticon("(lolwut)", R.drawable.lolwut),
            new Emoticon("(megusta)", R.drawable.megusta),
            new Emoticon("(menorah)", R.drawable.menorah),
            new Emoticon("(ninja)", R.drawable.ninja),
            new Emoticon("(notbad)", R.drawable.notbad),
            new Emoticon("(nothingtodohere)", R.drawable.nothingtodohere),
            new Emoticon("(notsureif)", R.drawable.notsureif_1342015652),
            new Emoticon("(notsureifgusta)", R.drawable.notsureifgusta_1346093311),
            new Emoticon("(obama)", R.drawable.obama_1352231289),
            new Emoticon("(ohcrap)", R.drawable.ohcrap),
            new Emoticon("(ohgodwhy)", R.drawable.ohgodwhy),
            new Emoticon("(okay)", R.drawable.okay),
            new Emoticon("(omg)", R.drawable.omg),
            new Emoticon("(oops)", R.drawable.oops),
            new Emoticon("(orly)", R.drawable.orly),
            new Emoticon("(pbr)", R.drawable.pbr),
            new Emoticon("(pete)", R.drawable.pete),
            new Emoticon("(philosoraptor)", R.drawable.philosoraptor),
            new Emoticon("(pingpong)", R.drawable.pingpong),
            new Emoticon("(pokerface)", R.drawable.pokerface),
            new Emoticon("(poo)", R.drawable.poo),
            new Emoticon("(present)", R.drawable.present),
            new Emoticon("(pumpkin)", R.drawable.pumpkin),
            new Emoticon("(rageguy)", R.drawable.rageguy),
            new Emoticon("(rebeccablack)", R.drawable.rebeccablack),
            new Emoticon("(reddit)", R.drawable.reddit),
            new Emoticon("(romney)", R.drawable.romney_1352231355),
            new Emoticon("(rudolph)", R.drawable.rudolph),
            new Emoticon("(sadpanda)", R.drawable.sadpanda),
            new Emoticon("(sadtroll)", R.drawable.sadtroll),
            new Emoticon("(samuel)", R.drawable.samuel),
            new Emoticon("(santa)", R.drawable.santa),
            new Emoticon("(scumbag)", R.drawable.scumbag),
            new Emoticon("(seomoz)", R.drawable.seomoz),
            new Emoticon("(shamrock)", R.drawable.shamrock),
            new Emoticon("(shrug)", R.drawable.shrug_1349463255),
            new Emoticon("(skyrim)", R.drawable.skyrim),
            new Emoticon("(stare)", R.drawable.stare),
            new Emoticon("(success)", R.drawable.success_1348262443),
            new Emoticon("(successful)", R.drawable.successful_1369948592),
            new Emoticon("(sweetjesus)", R.drawable.sweetjesus),
            new Emoticon("(tableflip)", R.drawable.tableflip_1349463264),
            new Emoticon("(taft)", R.drawable.taft),
            new Emoticon("(tea)", R.drawable.tea),
            new Emoticon("(thumbsdown)", R.drawable.thumbs_down),
            new Emoticon("(thumbsup)", R.drawable.thumbs_up),
            new Emoticon("(tree)", R.drawable.tree),
            new Emoticon("(troll)", R.drawable.troll),
            new Emoticon("(truestory)", R.drawable.truestory),
            new Emoticon("(trump)", R.drawable.trump_1352738237),
            new Emoticon("(turkey)", R.drawable.turkey),
            new Emoticon("(twss)", R.drawable.twss_1348262400),
            new Emoticon("(unknown)", R.drawable.unknown_1369948620),
            new Emoticon("(washington)", R.drawable.washington),
            new Emoticon("(wat)", R.drawable.wat),
            new Emoticon("(wtf)", R.drawable.wtf),
            new Emoticon("(yey)", R.drawable.yey),
            new Emoticon("(yodawg)", R.drawable.yodawg),
            new Emoticon("(yuno)", R.drawable.yuno),
            new Emoticon("(zoidberg)", R.drawable.zoidberg),
            new Emoticon("(crewone)", R.drawable.kyle),
            new Emoticon("(crewtwo)", R.drawable.emery),
            new Emoticon("(crewthree)", R.drawable.adri),
            new Emoticon("(crewfour)", R.drawable.brent),
            new Emoticon("(crewfive)", R.drawable.tiff),
            new Emoticon("(crewsix)", R.drawable.joel),
            new Emoticon("(crewseven)", R.drawable.andrew),
            new Emoticon("(creweight)", R.drawable.daniel),
            new Emoticon("(crewnine)", R.drawable.abgb),
            new Emoticon("(crewten)", R.drawable.ezt),
            new Emoticon("(fonzie)", R.drawable.fonzie),
            new Emoticon("(tunacurve)", R.drawable.tunacurve),
            new Emoticon("(snappoint)", R.drawable.snappoint),

            // Standard emoticons
            new Emoticon("8)", R.drawable.cool),
            new Emoticon(":#", R.drawable.footinmouth),
            new Emoticon(":$", R.drawable.moneymouth),
            new Emoticon(":\'(", R.drawable.cry),
            new Emoticon(":(", R.drawable.frown),
            new Emoticon(":)", R.drawable.smile),
            new Emoticon(":-*", R.drawable.kiss),
            new Emoticon(":D", R.drawable.bigsmile),
            new Emoticon(":Z", R.drawable.sealed),
            new Emoticon(":\\", R.drawable.slant),
            new Emoticon(":o", R.drawable.gasp),
            new Emoticon(":p", R.drawable.tongue),
            new Emoticon(":|", R.drawable.straightface),
            new Emoticon(";)", R.drawable.wink),
            new Emoticon(">:-(", R.drawable.angry),
            new Emoticon("O:)", R.drawable.innocent)
    );

    private final List<Emoticon> mAnimatedEmoticons = Arrays.asList(
            new Emoticon("(boom)", R.drawable.boom),
            new Emoticon("(chompy)", R.drawable.chompy),
            new Emoticon("(dance)", R.drawable.dance),
            new Emoticon("(dealwithit)", R.drawable.dealwithit),
            new Emoticon("(gangnamstyle)", R.drawable.gangnamstyle_1349387710),
            new Emoticon("(krang)", R.drawable.krang),
            new Emoticon("(mindblown)", R.drawable.mindblown_1374883007),
            new Emoticon("(pirate)", R.drawable.pirate),
            new Emoticon("(timeforthat)", R.drawable.timeforthat_1366733895),
            new Emoticon("(yougotitdude)", R.drawable.yougotitdude_1368219664),
            new Emoticon("(zzz)", R.drawable.zzz),
            // Standard emoticons
            new Emoticon(":')", R.drawable.happytear),
            new Emoticon(";p", R.drawable.winktongue)
    );

    /**
     * Builds the static pattern and map only when no earlier instance has done so, and later
     * instances reuse them. Because parseString needs an instance, both fields exist before any
     * parse runs.
     */
    public HipchatSpannableFactory() {
        if (mTokenMap == null) {
            buildTokenMap();
        }
    }

    /**
     * Wraps the text of string in a new SpannableStringBuilder and lays image spans over the
     * tokens. The characters themselves stay in the text, so lengths and indexes match the input.
     * string must not be null, since both the builder and the matcher read it. An empty string, or
     * one with no token, comes back with no spans.
     */
    public Spannable parseString(Context context, String string) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(string);

        // Matching runs on the original string rather than the builder. The offsets still agree
        // because setSpan adds no characters.
        Matcher matcher = mPattern.matcher(string);

        // Each find resumes after the end of the previous match, so matches never overlap, and the
        // leftmost start wins. Example: in "O:)" the scan reaches index 0 first, where only "O:)"
        // matches. The whole face gets one span, and no separate ":)" span starts at index 1.
        while (matcher.find()) {
            // Lowercasing is needed because the pattern ignores case but the map keys are
            // lowercase. For example, "(LOL)" and ":D" become "(lol)" and ":d", which are the keys
            // stored for them. The root locale keeps an I an i, as in the keys, in any language.
            String token = matcher.group().toLowerCase(Locale.ROOT);
            // Every alternative of the pattern was stored in the map under its lowercased form, so
            // the lookup yields the drawable id for the matched token. ImageSpan unboxes that id
            // and loads the drawable through context. Inclusive-inclusive means text later
            // inserted at either edge of the span in this builder joins the span.
            spannable.setSpan(new ImageSpan(context, mTokenMap.get(token)), matcher.start(),
                    matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannable;
    }

    /**
     * Walks mEmoticons once, appending each quoted token to the pattern and storing its lowercased
     * form with its drawable id. This keeps pattern alternatives and map keys one-to-one. The
     * constructor is its only caller, and only while mTokenMap is null.
     */
    private void buildTokenMap() {
        mTokenMap = new HashMap<String, Integer>();

        StringBuilder patternBuilder = new StringBuilder();
        // An explicit iterator is used instead of a for-each loop so that hasNext can tell whether
        // a separator still needs to follow the current token.
        Iterator<Emoticon> iterator = mEmoticons.iterator();

        while (iterator.hasNext()) {
            Emoticon emoticon = iterator.next();

            // Quoting is required because tokens such as "(lol)", ":$" and ":|" contain regex
            // metacharacters. An unquoted ":|" would split the alternation instead of matching a
            // bar.
            patternBuilder.append(Pattern.quote(emoticon.getToken()));
            // Keys are lowercased because the pattern matches case-insensitively
            mTokenMap.put(emoticon.getToken().toLowerCase(), emoticon.getResource());

            // A bar goes only between tokens, so there is no trailing empty alternative, which
            // would match the empty string at every position. With N tokens the pattern gets N-1
            // bars; for example, the tokens "(a)" and "(b)" give \Q(a)\E|\Q(b)\E.
            if (iterator.hasNext()) {
                patternBuilder.append('|');
            }
        }

        // CASE_INSENSITIVE without UNICODE_CASE folds only ASCII letters, which is all these
        // tokens use, so "(Beer)" and ":P" also match. mPattern is assigned last, after the map is
        // fully filled.
        mPattern = Pattern.compile(patternBuilder.toString(), Pattern.CASE_INSENSITIVE);
    }

}
