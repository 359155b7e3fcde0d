/*
 * Turns Portuguese UI texts into English at runtime when lang is "en", and returns them unchanged
 * otherwise. Screens pass their Portuguese literal to tr, which reads the Compose state lang and,
 * in English mode, goes through a lock-guarded cache to translate. translate is a chain: exact
 * lookups in EN and its derived all-caps twin UPPER, then peeling off surrounding whitespace, a "·
 * " prefix or line breaks and recursing on the pieces, then the ordered regex templates in
 * PATTERNS, and last the "Label: value" and "Name (count)" shapes. Text that no step recognizes
 * comes back as given. set is the only writer of lang and also persists it.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Very small localization layer. Portuguese (Brazil) is the default app language.
 * English is available as an opt-in app-language setting.
 */
object I18n {
    /**
     * lang is Compose snapshot state, so any composable that calls tr or locale during composition
     * reads it and is recomposed when set assigns a new value. It starts as "pt" whenever this
     * object is created. Only the exact value "en" switches tr and locale to English; every other
     * string behaves like Portuguese. The private setter leaves set as the only writer.
     */
    var lang by mutableStateOf("pt")
        private set

    /**
     * Holds English results keyed by the Portuguese input, shared by every thread that calls en.
     * Each get and put is wrapped in synchronized on this same object, so the cache is its own
     * lock, and the translation work itself runs outside that lock.
     */
    private val cache = Tmdb.Lru()

    /**
     * Picks the formatting locale from lang. "en" gives Locale.US, and any other value gives
     * pt-BR, including an unexpected one such as "es". Callers that format dates or numbers with
     * it therefore follow the same switch as tr.
     */
    fun locale(): java.util.Locale = if (lang == "en") java.util.Locale.US else java.util.Locale("pt", "BR")

    /** Save the app language. */
    fun set(context: Context, l: String) {
        // The state is written before the preference, so the UI can recompose with the new
        // language at once. The cache is left alone because it only stores English results keyed
        // by Portuguese text, and those results do not depend on lang. tr also never reads the
        // cache while lang is not "en", so entries stay valid across switches back and forth.
        lang = l
        // Persists the choice under the key "lang" in the private "orbita" preferences file. apply
        // updates the in-memory preferences at once and writes to disk in the background, so this
        // call does not block the caller. The value is stored exactly as passed, with no check
        // that it is "pt" or "en".
        context.getSharedPreferences("orbita", Context.MODE_PRIVATE).edit().putString("lang", l).apply()
    }

    /**
     * tr is the entry point for screen text: it takes the Portuguese literal and returns the text
     * to show in the current language.
     */
    fun tr(portuguese: String): String {
        // When the language is anything other than "en", the input is returned untouched without
        // reaching the cache. Empty and whitespace-only strings also come back as given, so they
        // never take the lock or occupy a cache slot; tr("   ") yields "   " even in English.
        if (lang != "en" || portuguese.isBlank()) return portuguese
        // Only non-blank text in English mode gets here. en serves repeats from the cache and runs
        // translate on a miss, so a literal drawn on every recomposition costs one map lookup
        // after its first use.
        return en(portuguese)
    }

    /** Cached English translation of a Portuguese UI text. */
    internal fun en(portuguese: String): String =
        synchronized(cache) { cache.get(portuguese) } ?: translate(portuguese).also {
            // The result is stored even when translate returned the input unchanged, so an unknown
            // text pays for the full chain of lookups and regex tries only on its first call. The
            // get and the put are separate locked sections. Two threads missing on the same text
            // can both run translate and both store, which leaves a single entry, because
            // translate reads only fixed tables and gives both threads the same string.
            synchronized(cache) { cache.put(portuguese, it) }
        }

    private val LABEL = Regex("^([^:\\n]{2,40}): ?(.*)$")
    /**
     * Matches a name followed by a space and a parenthesized count of plain digits, such as
     * "Filmes (12)". Group 1 is everything before the last " (digits)" and group 2 is the digits.
     * A count with separators, such as "(1.234)", does not match.
     */
    private val COUNT_IN_PARENS = Regex("^(.+) \\((\\d+)\\)$")

    /**
     * Word table for the first PATTERNS entry, which translates "<number> <word>" texts by looking
     * up the word here. Lookups are case-sensitive, so singular, plural and all-caps forms are
     * separate keys, and "série" and "séries" both give "series". A word missing from this map is
     * kept in Portuguese. The number is always copied as is, so "1.234 filmes" becomes "1.234
     * movies" with the Brazilian separator left in place.
     */
    val NOUNS = mapOf(
        "canal" to "channel", "canais" to "channels",
        "filme" to "movie", "filmes" to "movies",
        "série" to "series", "séries" to "series",
        "título" to "title", "títulos" to "titles",
        "playlist" to "playlist", "playlists" to "playlists",
        "categoria" to "category", "categorias" to "categories",
        "episódio" to "episode", "episódios" to "episodes",
        "TÍTULO" to "TITLE", "TÍTULOS" to "TITLES", "CANAIS" to "CHANNELS",
        "dia" to "day", "dias" to "days",
    )

    /**
     * Exact lookups first, then surrounding whitespace, "· " prefixes, multi-line texts,
     * dynamic patterns, "Label: value" texts and "Name (count)" texts.
     */
    internal fun translate(p: String): String {
        // An exact entry wins over every rule below. A full sentence, or a text with a fixed
        // number such as "1 categoria", is translated as a whole before any splitting or pattern
        // can reach it. Entries whose value equals their key, like "Download", stop the chain the
        // same way and return the text unchanged.
        EN[p]?.let { return it }
        // Catches all-caps forms of EN keys that the table does not list itself. For example,
        // "CARREGANDO…" is not an EN key but its mixed-case form is, so it yields "LOADING…".
        UPPER[p]?.let { return it }

        // trim removes leading and trailing characters that Kotlin treats as whitespace, including
        // newlines and tabs. A text like "Filmes\n" is therefore handled here, before the
        // multi-line step.
        val trimmed = p.trim()
        // Only texts that actually had surrounding whitespace enter this block; all others go on
        // to the prefix check.
        if (trimmed.length != p.length) {
            // A whitespace-only text has nothing to translate and is returned with its spacing as
            // given.
            if (trimmed.isEmpty()) return p
            // The part before the core holds only whitespace, and the core starts with a
            // non-whitespace character, so the first occurrence of trimmed is exactly where the
            // core begins. For "  Filmes ", start is 2.
            val start = p.indexOf(trimmed)
            // The recursive call gets a strictly shorter string, so it ends, and it never takes
            // this branch again because trimmed has no surrounding whitespace.
            val inner = translate(trimmed)
            // If the core has no translation, the original string is returned as it came in rather
            // than being rebuilt from its pieces.
            if (inner == trimmed) return p
            // The original leading and trailing whitespace is put back around the translated core,
            // so "  Filmes " becomes "  Movies ".
            return p.substring(0, start) + inner + p.substring(start + trimmed.length)
        }

        // Handles bullet items that begin with a middle dot and a space. Since the trim step
        // already ran, the dot can only be the first character here.
        if (p.startsWith("· ")) {
            // The two skipped characters are the dot and the space. The rest goes through the
            // whole chain again, so "· Ao vivo" finds "Ao vivo" in EN.
            val rest = translate(p.substring(2))
            // That example returns "· Live". If the rest has no translation, the input comes back
            // unchanged, and the recursion works on a string two characters shorter each time.
            return if (rest == p.substring(2)) p else "· $rest"
        }

        // Multi-line texts that are not exact EN keys, such as a title and a hint on separate
        // lines, are translated line by line. Keys that contain a line break, like "Como você quer
        // usar\no Orbita Play?", were already caught by the first lookup and never reach this
        // split.
        if (p.contains('\n')) {
            // Each line is translated on its own, and the lines are joined back with the same
            // separator. An empty line goes through translate(""), falls past every step and stays
            // empty, so blank lines are kept. No text past this point contains a newline.
            return p.split('\n').joinToString("\n") { translate(it) }
        }

        // Templates for texts with embedded numbers, names or versions are tried in list order,
        // and the first one that matches decides the result.
        for ((regex, handler) in PATTERNS) {
            // matchEntire requires the regex to cover the whole string, so a template that fits
            // only part of the text is skipped.
            val match = regex.matchEntire(p) ?: continue
            // The handler's output is final even if parts of it stay Portuguese. Once a template
            // matches, the label and count rules below are not tried.
            return handler(match.groupValues)
        }

        // Reached only when no template matched, for texts such as "Situação: Ativo".
        LABEL.matchEntire(p)?.let { m ->
            val head = EN[m.groupValues[1]] ?: UPPER[m.groupValues[1]]
            // The head is looked up in EN first and then in UPPER, so all-caps labels work too. A
            // head found in neither leaves the text to the count rule below. Labels that are
            // themselves EN keys ending in a colon, like "Senha atual:", never get here because
            // the exact lookup caught them.
            if (head != null) {
                // The value is translated recursively and joined to the head with exactly one
                // space. "Situação: Ativo" gives "Status: Active", and "Usuário:joao" gives
                // "Username: joao". An empty value gives just the head and colon, so "Servidor:"
                // becomes "Server:". For "Servidor: ", the trailing space was already removed and
                // restored by the trim step, giving "Server: ".
                return "$head:" + if (m.groupValues[2].isEmpty()) "" else " " + translate(m.groupValues[2])
            }
        }

        // Only EN is consulted for the name, so "Ao vivo (2)" becomes "Live (2)", while a name
        // known only through UPPER stays as given. The count digits are copied unchanged.
        COUNT_IN_PARENS.matchEntire(p)?.let { m ->
            EN[m.groupValues[1]]?.let { translated ->
                return "$translated (${m.groupValues[2]})"
            }
        }

        // Nothing matched, so the Portuguese text is returned as given. Through en it is still
        // cached, so later calls with the same text return at once.
        return p
    }

    /**
     * Order matters where templates overlap, because the loop stops at the first full match. "Nova
     * versão 2.1 disponível" also fits the shorter "Nova versão (.+)", which would keep the word
     * "disponível"; listing the longer form first yields "New version 2.1 available". Likewise,
     * "Versão 2.0 · você está na 1.9" must meet its own template before "Versão (.+)" swallows it.
     * Handlers that call translate on a captured part recurse on shorter text, so "Série · 1
     * TEMPORADA" gives "Series · 1 SEASON". Singular or plural is chosen by comparing the digits
     * to "1", so "01" counts as plural.
     */
    private val PATTERNS: List<Pair<Regex, (List<String>) -> String>> = listOf(
        Regex("^([\\d.,]+) (\\p{L}+)$") to { m -> "${m[1]} ${NOUNS[m[2]] ?: m[2]}" },
        Regex("^Faltam (\\d+) dias$") to { m -> "${m[1]} days left" },
        Regex("^Falta 1 dia$") to { _ -> "1 day left" },
        Regex("^(\\d+) assistindo agora$") to { m -> "${m[1]} watching now" },
        Regex("^Use para ativar em (.+)$") to { m -> "Use it to activate at ${m[1]}" },
        Regex("^([\\d.,]+) de ([\\d.,]+) títulos$") to { m -> "${m[1]} of ${m[2]} titles" },
        Regex("^(.*?)[Ff]altam (\\d+) min$") to { m -> "${translate(m[1])}${m[2]} min left" },
        Regex("^Versão (.+) · você está na (.+)$") to { m -> "Version ${m[1]} · you have ${m[2]}" },
        Regex("^Nova versão (.+) disponível$") to { m -> "New version ${m[1]} available" },
        Regex("^Nova versão (.+)$") to { m -> "New version ${m[1]}" },
        Regex("^Versão (.+)$") to { m -> "Version ${m[1]}" },
        Regex("^T(\\d+) · E(\\d+) — (.*)$") to { m -> "S${m[1]} · E${m[2]} — ${m[3]}" },
        Regex("^Continuar T(\\d+) · E(\\d+)$") to { m -> "Continue S${m[1]} · E${m[2]}" },
        Regex("^Assistir T(\\d+) · E(\\d+)$") to { m -> "Watch S${m[1]} · E${m[2]}" },
        Regex("^Continuar ([\\d:]+)$") to { m -> "Continue ${m[1]}" },
        Regex("^Episódio (\\d+)$") to { m -> "Episode ${m[1]}" },
        Regex("^Episódio (\\d+) · (.+)$") to { m -> "Episode ${m[1]} · ${translate(m[2])}" },
        Regex("^Temporada (\\d+)$") to { m -> "Season ${m[1]}" },
        Regex("^(.+) · (\\d+) TEMPORADAS?$") to { m ->
            "${translate(m[1])} · ${m[2]} ${if (m[2] == "1") "SEASON" else "SEASONS"}"
        },
        Regex("^Termina às (.+)$") to { m -> "Ends at ${m[1]}" },
        Regex("^Ou acesse (.+)$") to { m -> "Or visit ${m[1]}" },
        Regex("^Duração (.+)$") to { m -> "Duration ${m[1]}" },
        Regex("^(\\d+) jogos? ao vivo$") to { m -> "${m[1]} ${if (m[1] == "1") "match" else "matches"} live" },
        Regex("^(\\d+) jogos? hoje$") to { m -> "${m[1]} ${if (m[1] == "1") "match" else "matches"} today" },
        Regex("^Ao Vivo \\((.+)\\)$") to { m -> "Live (${m[1]})" },
        Regex("^Pênaltis (.+)$") to { m -> "Penalties ${m[1]}" },
        Regex("^(.+) · vence (.+)$") to { m -> "${m[1]} · expires ${m[2]}" },
        Regex("^Resultados para \"(.*)\"$") to { m -> "Results for \"${m[1]}\"" },
        Regex("^Nada encontrado para \"(.*)\"$") to { m -> "Nothing found for \"${m[1]}\"" },
        Regex("^Apagar \"(.*)\"\\?$") to { m -> "Delete \"${m[1]}\"?" },
        Regex("^Reconectando… \\((\\d+)\\)$") to { m -> "Reconnecting… (${m[1]})" },
        Regex("^(.+) fora do ar · mudamos para outra versão$") to { m ->
            "${translate(m[1])} offline · switched to another version"
        },
        Regex("^(.+) fora do ar · mudamos para (.+)$") to { m ->
            "${translate(m[1])} offline · switched to ${translate(m[2])}"
        },
        Regex("^Teste grátis · (\\d+) dias?$") to { m ->
            "Free trial · ${m[1]} ${if (m[1] == "1") "day" else "days"}"
        },
        Regex("^Ativo · (\\d+) dias$") to { m -> "Active · ${m[1]} days" },
        Regex("^(.+) · Assistindo agora$") to { m -> "${m[1]} · Watching now" },
        Regex("^(\\d+) de (\\d+)$") to { m -> "${m[1]} of ${m[2]}" },
        Regex("^Baixando… (\\d+)%$") to { m -> "Downloading… ${m[1]}%" },
        Regex("^Erro (\\d+) ao baixar$") to { m -> "Error ${m[1]} while downloading" },
        Regex("^até (.+)$") to { m -> "until ${m[1]}" },
        Regex("^Faixa (\\d+)$") to { m -> "Track ${m[1]}" },
        Regex("^Lista (\\d+)$") to { m -> "List ${m[1]}" },
        Regex("^Código (OP-\\d+)(.*)$") to { m ->
            val codeSuffix = m[2].trim()
            // The text after the code is trimmed and translated on its own, and a non-empty result
            // is joined with one space. "Código OP-201 Vencido" gives "Code OP-201 Expired", and
            // "Código OP-7" alone gives "Code OP-7". Because \d+ is greedy, every digit stays in
            // the code. Any text that follows is printed after a single space, even if the input
            // had no space before it.
            val suffix = if (codeSuffix.isEmpty()) "" else " " + translate(codeSuffix)
            "Code ${m[1]}$suffix"
        },
        Regex("^O provedor recusou o vídeo \\(erro (.*)\\)\\.$") to { m -> "The provider refused the video (error ${m[1]})." },
        Regex("^O provedor respondeu com erro (\\d+)\\. \\(Código (OP-\\d+)\\)$") to { m ->
            "The provider answered with error ${m[1]}. (Code ${m[2]})"
        },
        Regex("^Assinatura não está ativa \\(status: (.*)\\)\\. \\(Código (OP-\\d+)\\)$") to { m ->
            "Subscription is not active (status: ${m[1]}). (Code ${m[2]})"
        },
    )

    /**
     * Exact Portuguese-to-English table, checked first by translate. hashMapOf fills the map in
     * listed order, so when a key appears twice the later pair wins: "SITE DE ATIVAÇÃO" ends up as
     * "ACTIVATION WEBSITE" and "Lista M3U" as "M3U list". Keys are whole texts compared character
     * by character, so punctuation, the "…" character and case must match the caller's literal
     * exactly. This map is declared before UPPER, which reads it during initialization, since
     * object properties initialize top to bottom.
     */
    private val EN: HashMap<String, String> = hashMapOf(
        "Canais ao vivo" to "Live TV",
        "Canais" to "Channels",
        "CANAIS" to "CHANNELS",
        "Filmes" to "Movies",
        "FILMES" to "MOVIES",
        "Séries" to "Series",
        "SÉRIES" to "SERIES",
        "SERIES" to "SERIES",
        "Playlists" to "Playlists",
        "PLAYLISTS" to "PLAYLISTS",
        "Suas listas" to "Your lists",
        "Buscar" to "Search",
        "Recarregar" to "Reload",
        "Recarregar lista" to "Reload list",
        "Configurações" to "Settings",
        "Carregando…" to "Loading…",
        "1 categoria" to "1 category",
        "1 playlist" to "1 playlist",
        "Continuar assistindo" to "Continue watching",
        "Futebol" to "Football",
        "FUTEBOL" to "FOOTBALL",
        "Ao vivo, hoje e amanhã" to "Live, today and tomorrow",
        "Jogos acontecendo agora" to "Matches happening now",
        "CAMPEONATOS" to "COMPETITIONS",
        "jogo" to "match",
        "jogos" to "matches",
        "AO VIVO" to "LIVE",
        "AMANHÃ" to "TOMORROW",
        "Sem transmissão informada" to "No broadcast info",
        "Intervalo" to "Half time",
        "Adiado" to "Postponed",
        "Cancelado" to "Cancelled",
        "Suspenso" to "Suspended",
        "Escolha a transmissão" to "Choose the broadcast",
        "Teste de conexão" to "Connection test",
        "Velocidade da sua internet agora." to "Your internet speed right now.",
        "Iniciar teste" to "Start test",
        "Testar de novo" to "Test again",
        "Testando…" to "Testing…",
        "Medindo a resposta (ping)…" to "Measuring response (ping)…",
        "Medindo o download…" to "Measuring download…",
        "Medindo o upload…" to "Measuring upload…",
        "Variação" to "Jitter",
        "Use para ativar em" to "Use it to activate at",
        "Excelente" to "Excellent",
        "Muito boa" to "Very good",
        "Boa" to "Good",
        "Regular" to "Fair",
        "Fraca" to "Weak",
        "Assiste em 4K sem travar." to "Plays 4K smoothly.",
        "Full HD sem travar." to "Full HD smoothly.",
        "HD sem travar; Full HD pode oscilar." to "HD smoothly; Full HD may vary.",
        "Use a qualidade SD/HD; pode travar em horários de pico." to "Use SD/HD; may buffer at peak times.",
        "Pode travar. Aproxime o aparelho do roteador ou use cabo de rede." to "May buffer. Move closer to the router or use a network cable.",
        "O teste usa a internet deste aparelho de verdade: leva uns 20 segundos." to "The test uses this device's real internet: it takes about 20 seconds.",
        "Não foi possível testar agora. Verifique a internet e tente de novo." to "Couldn't test now. Check the internet and try again.",
        "Resposta lenta (ping alto): os canais podem demorar a abrir." to "Slow response (high ping): channels may take longer to open.",
        "Ping" to "Ping",
        "Upload" to "Upload",
        "Download" to "Download",
        "FILTROS" to "FILTERS",
        "Ordenar" to "Sort",
        "Ano" to "Year",
        "Nota" to "Rating",
        "Mais bem avaliados" to "Top rated",
        "Todas" to "All",
        "Antes de 2010" to "Before 2010",
        "Adicionados recentemente" to "Recently added",
        "Nenhum título com esses filtros" to "No titles with these filters",
        "Mude os filtros ou escolha Limpar." to "Change the filters or choose Clear.",
        "Encerrado" to "Full time",
        "Em breve" to "Upcoming",
        "CANAIS DE HOJE" to "TODAY'S CHANNELS",
        "Transmissão não informada" to "Broadcast not informed",
        "Nenhum jogo encontrado." to "No matches found.",
        "Nenhum jogo ao vivo agora." to "No live matches right now.",
        "Canal não encontrado na sua lista" to "Channel not found in your list",
        "Procurando o jogo nos canais…" to "Looking for the match in the channels…",
        "Futebol indisponível no momento" to "Football unavailable right now",
        "Na sua lista" to "In your list",
        "Não achamos o canal automaticamente. Escolha o canal do jogo:" to "We couldn't find the channel automatically. Choose the game's channel:",
        "Jogo do dia" to "Match of the day",
        "Não foi possível carregar os jogos agora." to "Couldn't load the matches right now.",
        "Carregando jogos…" to "Loading matches…",
        "Todos" to "All",
        "Comece um filme ou episódio e ele aparece aqui para você continuar de onde parou." to "Start a movie or episode and it shows up here so you can pick up where you left off.",
        "Versão" to "Version",
        "Status" to "Status",
        "Endereço MAC" to "MAC address",
        "Chave do dispositivo" to "Device key",
        "Ativa" to "Active",
        "Atualizando canais, filmes e séries" to "Updating channels, movies and series",
        "Atualização concluída" to "Update complete",
        "Sua lista está em dia." to "Your list is up to date.",
        "Carregando sua lista" to "Loading your list",
        "Atualizando sua lista" to "Updating your list",
        "Aguardando" to "Waiting",
        "Não foi possível carregar" to "Couldn't load",
        "Listas grandes podem levar alguns segundos." to "Large lists may take a few seconds.",
        "Preparando sua tela inicial…" to "Preparing your home screen…",
        "Carregando sua lista…" to "Loading your list…",
        "Atualizando sua lista…" to "Updating your list…",
        "Guia" to "Guide",
        "carregando" to "loading",
        "em seguida" to "up next",
        "com erro" to "failed",
        "e" to "and",
        "Em uso" to "In use",
        "título" to "title",
        "títulos" to "titles",
        "Playlist com problemas. Contate seu vendedor." to "Playlist has problems. Contact your seller.",
        "Não foi possível carregar a lista." to "Couldn't load the list.",
        "Não foi salva no site" to "Not saved on the website",
        "recusada pelo site." to "refused by the website.",
        "Dados da lista inválidos." to "Invalid playlist data.",
        "Limite de 200 playlists atingido." to "Limit of 200 playlists reached.",
        "Ativo · vitalício" to "Active · lifetime",
        "Vencido" to "Expired",
        "Bloqueado" to "Blocked",
        "Conectando ao site…" to "Connecting to the website…",
        "Ative pelo celular" to "Activate on your phone",
        "Aponte a câmera para o QR code ou acesse" to "Point your camera at the QR code or go to",
        "CHAVE" to "KEY",
        "PELO CELULAR" to "ON YOUR PHONE",
        "Ative com o QR code" to "Activate with the QR code",
        "Aponte a câmera do celular ou acesse" to "Point your phone camera or go to",
        "Cadastre sua lista no site e a TV entra sozinha." to "Add your list on the website and the TV signs in by itself.",
        "Aparelho bloqueado" to "Device blocked",
        "Seu período de uso terminou" to "Your access period has ended",
        "Ative pelo celular: aponte a câmera para o QR code e escolha um plano." to "Activate on your phone: point the camera at the QR code and choose a plan.",
        "SITE" to "WEBSITE",
        "Suporte" to "Support",
        "Já ativei — verificar" to "I've activated — check",
        "ENDEREÇO MAC" to "MAC ADDRESS",
        "CHAVE DO DISPOSITIVO" to "DEVICE KEY",
        "Carregando canais…" to "Loading channels…",
        "Não foi possível carregar os canais" to "Couldn't load the channels",
        "Tentar de novo" to "Try again",
        "Favoritos" to "Favorites",
        "Recentes" to "Recent",
        "Todos os canais" to "All channels",
        "Categorias" to "Categories",
        "CATEGORIAS" to "CATEGORIES",
        "Buscar categoria" to "Search category",
        "Buscar canal" to "Search channel",
        "Nº" to "No.",
        "Nenhum favorito ainda" to "No favorites yet",
        "Nenhum canal" to "No channels",
        "Use a estrela ao lado do canal para favoritar." to "Use the star next to a channel to add it to favorites.",
        "Hoje" to "Today",
        "Amanhã" to "Tomorrow",
        "Ontem" to "Yesterday",
        "Programação" to "Schedule",
        "HOJE" to "TODAY",
        "Sem programação para este dia" to "No schedule for this day",
        "Guia indisponível para listas M3U" to "Guide not available for M3U lists",
        "AGORA" to "NOW",
        "Assistindo agora" to "Watching now",
        "Assistindo" to "Watching",
        "Sem programação disponível" to "No schedule available",
        "Este canal não tem guia (EPG) no seu provedor." to "This channel has no guide (EPG) from your provider.",
        "● AO VIVO" to "● LIVE",
        "Ao vivo" to "Live",
        "A seguir" to "Up next",
        "Qualidade" to "Quality",
        "Nenhum canal nesta categoria" to "No channels in this category",
        "◀ para escolher outra categoria" to "◀ to choose another category",
        "Sem categoria" to "No category",
        "Outros" to "Other",
        "Falha ao carregar os canais." to "Failed to load the channels.",
        "Pronto" to "Done",
        "Limpar" to "Clear",
        "espaço" to "space",
        "Espaço" to "Space",
        "BUSCAR" to "SEARCH",
        "RESULTADOS" to "RESULTS",
        "‹ Voltar" to "‹ Back",
        "Conteúdo bloqueado" to "Content locked",
        "Digite a senha para ver os canais adultos." to "Enter the PIN to see adult channels.",
        "Senha incorreta" to "Wrong PIN",
        "Sair do Orbita Play?" to "Exit Orbita Play?",
        "Demo" to "Demo",
        "Sair do modo demo?" to "Exit demo mode?",
        "Você volta para a tela de adicionar playlist." to "You will go back to the add playlist screen.",
        "Mais informações" to "More info",
        "Natureza" to "Nature",
        "Viagens" to "Travel",
        "Culinária" to "Cooking",
        "Esportes e aventura" to "Sports and adventure",
        "Ciência e espaço" to "Science and space",
        "Em alta" to "Trending",
        "Para relaxar" to "To relax",
        "Para treinar" to "Workout",
        "Rádios e podcasts" to "Radio and podcasts",
        "Sugestões" to "Suggestions",
        "Resultados" to "Results",
        "Você ainda não tem playlist" to "You don't have a playlist yet",
        "No modo demo aparecem só vídeos e músicas de exemplo." to "Demo mode only shows sample videos and music.",
        "SOBRE O MODO DEMO" to "ABOUT DEMO MODE",
        "IDIOMA" to "LANGUAGE",
        "Fechar" to "Close",
        "O que estiver tocando será fechado." to "Whatever is playing will be closed.",
        "Sair" to "Exit",
        "O app fechou inesperadamente da última vez" to "The app closed unexpectedly last time",
        "Tire uma foto desta tela e envie para o suporte. Depois pressione OK para continuar." to "Take a photo of this screen and send it to support. Then press OK to continue.",
        "Continuar" to "Continue",
        "Cancelar" to "Cancel",
        "Aviso importante" to "Important notice",
        "O aplicativo é apenas uma plataforma de tecnologia. Não somos responsáveis por qualquer conteúdo adicionado pelos usuários." to "This app is only a technology platform. We are not responsible for any content added by users.",
        "Não fornecemos nem vendemos canais de TV, assinaturas, conteúdo de streaming ou serviços de IPTV. A disponibilidade e o uso de todo o conteúdo são responsabilidade do usuário." to "We do not provide or sell TV channels, subscriptions, streaming content or IPTV services. The availability and use of all content are the user's responsibility.",
        "Entendo" to "I understand",
        "Preencha servidor, usuário e senha." to "Fill in server, username and password.",
        "Informe o endereço da lista M3U." to "Enter the M3U list address.",
        "Não foi possível conectar." to "Couldn't connect.",
        "Adicionar playlist" to "Add playlist",
        "Bem-vindo ao Orbita Play" to "Welcome to Orbita Play",
        "Use os dados enviados pelo seu provedor ou ative pelo celular." to "Use the details sent by your provider or activate on your phone.",
        "Use os dados enviados pelo seu provedor." to "Use the details sent by your provider.",
        "Código do parceiro" to "Partner code",
        "CÓDIGO DO PARCEIRO" to "PARTNER CODE",
        "Ex.: ALFA" to "E.g.: ALFA",
        "Ex.: luna" to "E.g.: luna",
        "Carregando programação…" to "Loading schedule…",
        "Não foi possível carregar o guia" to "Couldn't load the guide",
        "Tentando de novo…" to "Retrying…",
        "Informe o código do parceiro, usuário e senha." to "Enter the partner code, username and password.",
        "Código do parceiro não encontrado." to "Partner code not found.",
        "Muitas tentativas. Aguarde alguns minutos." to "Too many attempts. Please wait a few minutes.",
        "Não foi possível consultar o código do parceiro. Tente de novo." to "Couldn't check the partner code. Please try again.",
        "Sem conexão com a internet. Verifique e tente de novo." to "No internet connection. Check it and try again.",
        "Conta XC" to "XC account",
        "Lista de reprodução" to "Playlist (M3U)",
        "PROVEDOR" to "PROVIDER",
        "USUÁRIO" to "USERNAME",
        "seu usuário" to "your username",
        "SENHA" to "PASSWORD",
        "LISTA DE REPRODUÇÃO (LINK)" to "PLAYLIST (LINK)",
        "Conectando…" to "Connecting…",
        "Entrar" to "Sign in",
        "Conectando ao servidor…" to "Connecting to the server…",
        "NOME DA LISTA" to "LIST NAME",
        "Ex.: Minha lista" to "E.g.: My list",
        "Canal, filme ou série" to "Channel, movie or series",
        "O que você quer assistir?" to "What do you want to watch?",
        "Busca em todos os canais, filmes e séries da sua lista." to "Searches all channels, movies and series in your list.",
        "Buscando…" to "Searching…",
        "Canais favoritos" to "Favorite channels",
        "Filmes na minha lista" to "Movies in my list",
        "Séries na minha lista" to "Series in my list",
        "Canais recentes" to "Recent channels",
        "Biblioteca" to "Library",
        "Nenhum canal favorito" to "No favorite channels",
        "Nenhum canal assistido ainda" to "No channels watched yet",
        "Em Canais, segure OK sobre um canal para favoritar." to "In Channels, hold OK on a channel to add it to favorites.",
        "Sua lista está vazia" to "Your list is empty",
        "Use \"+ Minha lista\" ou segure OK sobre um título." to "Use \"+ My list\" or hold OK on a title.",
        "Nada em andamento" to "Nothing in progress",
        "Filmes e episódios que você começar aparecem aqui." to "Movies and episodes you start show up here.",
        "Reconectando…" to "Reconnecting…",
        "Sem internet · reconectando quando a conexão voltar" to "No internet · reconnecting when the connection is back",
        "Sem internet · o vídeo continua de onde parou quando a conexão voltar" to "No internet · the video resumes where it stopped when the connection is back",
        "Esta versão" to "This version",
        "Sem internet. Verifique a conexão do aparelho." to "No internet. Check the device's connection.",
        "O provedor recusou o acesso. Pode ser assinatura vencida ou limite de telas em uso." to "The provider refused access. The subscription may have expired or the screen limit is in use.",
        "Este conteúdo não foi encontrado no provedor." to "This content was not found at the provider.",
        "O servidor do provedor está com problema. Tente de novo em alguns minutos." to "The provider's server has a problem. Try again in a few minutes.",
        "O servidor do provedor não respondeu." to "The provider's server didn't respond.",
        "Formato de vídeo não suportado por este aparelho." to "Video format not supported by this device.",
        "O aparelho não conseguiu decodificar este vídeo." to "The device couldn't decode this video.",
        "Não foi possível reproduzir." to "Couldn't play this.",
        "Original" to "Original",
        "Expandir" to "Zoom",
        "Esticar" to "Stretch",
        "Tela" to "Screen",
        "Áudio e legendas" to "Audio & subtitles",
        "Próximo episódio" to "Next episode",
        "SÉRIE" to "SERIES",
        "FILME" to "MOVIE",
        "OPÇÕES" to "OPTIONS",
        "Áudio" to "Audio",
        "Padrão" to "Default",
        "Automático" to "Automatic",
        "Legendas" to "Subtitles",
        "Nenhuma" to "None",
        "Desligadas" to "Off",
        "Reconectar" to "Reconnect",
        "Nenhuma playlist salva. Toque em + para adicionar." to "No saved playlists. Tap + to add one.",
        "Não foi possível abrir essa playlist." to "Couldn't open this playlist.",
        "Apagar" to "Delete",
        "Ativado" to "Activated",
        "Página da web" to "Website",
        "Abrindo a playlist…" to "Opening the playlist…",
        "A playlist sai deste aparelho. Você pode adicioná-la de novo depois." to "The playlist is removed from this device. You can add it again later.",
        "Erro ao carregar episódios." to "Error loading episodes.",
        "Na minha lista" to "In my list",
        "Minha lista" to "My list",
        "ELENCO" to "CAST",
        "Elenco" to "Cast",
        "Mais como este" to "More like this",
        "Carregando episódios…" to "Loading episodes…",
        "Não foi possível carregar os episódios" to "Couldn't load the episodes",
        "Nenhum episódio disponível" to "No episodes available",
        "1 título" to "1 title",
        "Nada encontrado" to "Nothing found",
        "Tente outro nome." to "Try another name.",
        "O que você começar a assistir aparece aqui." to "What you start watching shows up here.",
        "Segure OK sobre uma capa para adicionar." to "Hold OK on a cover to add it.",
        "Instale o app do YouTube para ver o trailer." to "Install the YouTube app to watch the trailer.",
        "Ver todos ›" to "See all ›",
        "Não foi possível carregar os filmes." to "Couldn't load the movies.",
        "Carregando filmes…" to "Loading movies…",
        "Sua lista não tem filmes" to "Your list has no movies",
        "Lançamentos" to "New releases",
        "Nenhum filme nesta categoria" to "No movies in this category",
        "Buscar filme ou categoria" to "Search movie or category",
        "Assistir" to "Play",
        "Carregando informações…" to "Loading details…",
        "Do início" to "From the start",
        "Não foi possível carregar as séries." to "Couldn't load the series.",
        "Carregando séries…" to "Loading series…",
        "Sua lista não tem séries" to "Your list has no series",
        "Novidades" to "What's new",
        "NOVIDADES" to "WHAT'S NEW",
        "Nenhuma série nesta categoria" to "No series in this category",
        "Buscar série ou categoria" to "Search series or category",
        "CONTA" to "ACCOUNT",
        "Informações gerais" to "General info",
        "Sua conta, assinatura e os dados deste aparelho." to "Your account, subscription and this device's details.",
        "Informações da lista" to "Playlist info",
        "DADOS DA LISTA" to "PLAYLIST DETAILS",
        "ASSINATURA" to "SUBSCRIPTION",
        "SEU APARELHO" to "YOUR DEVICE",
        "ATIVAÇÃO DO APP" to "APP ACTIVATION",
        "VALIDADE" to "EXPIRES",
        "CONEXÕES" to "CONNECTIONS",
        "PLANO" to "PLAN",
        "SITE DE ATIVAÇÃO" to "ACTIVATION SITE",
        "ENDEREÇO MAC" to "MAC ADDRESS",
        "CHAVE DO APARELHO" to "DEVICE KEY",
        "PRÉVIA" to "PREVIEW",
        "SENHA" to "PASSWORD",
        "CATEGORIAS" to "CATEGORIES",
        "ESCOLHA O FUNDO" to "CHOOSE THE BACKGROUND",
        "VISUAL DA TELA INICIAL" to "HOME SCREEN STYLE",
        "VERSÃO INSTALADA" to "INSTALLED VERSION",
        "ATUALIZAR" to "UPDATE",
        "VELOCIDADE" to "SPEED",
        "RESULTADO" to "RESULT",
        "O QUE FICA GUARDADO" to "WHAT IS STORED",
        "Playlist" to "Playlist",
        "Usuário" to "Username",
        "Servidor" to "Server",
        "Tipo de conta" to "Account type",
        "Conta XC" to "XC account",
        "Lista M3U" to "M3U playlist",
        "Ativa" to "Active",
        "Vencida" to "Expired",
        "Inativa" to "Inactive",
        "Ativo" to "Active",
        "Vencido" to "Expired",
        "Bloqueado" to "Blocked",
        "Teste grátis" to "Free trial",
        "Vitalício" to "Lifetime",
        "Sem data para vencer" to "Never expires",
        "Renove pelo site para continuar" to "Renew on the website to continue",
        "Ative ou renove pelo MAC e chave" to "Activate or renew with the MAC and key",
        "ninguém assistindo agora" to "nobody watching now",
        "Endereço MAC" to "MAC address",
        "Chave do aparelho" to "Device key",
        "Versão do app" to "App version",
        "Aparelho" to "Device",
        "Prévia automática" to "Automatic preview",
        "Toca o canal em foco na janelinha" to "Plays the focused channel in the small window",
        "Desligue se o aparelho for mais lento." to "Turn it off if the device is slow.",
        "Prévia ligada" to "Preview on",
        "Prévia desligada" to "Preview off",
        "Protegido" to "Protected",
        "Sem proteção" to "Unprotected",
        "Em uso" to "In use",
        "oculta de" to "hidden of",
        "ocultas de" to "hidden of",
        "Oculta" to "Hidden",
        "Suas playlists e configurações não são apagadas." to "Your playlists and settings are not deleted.",
        "Playlists" to "Playlists",
        "Histórico" to "History",
        "Imagens" to "Images",
        "item" to "item",
        "itens" to "items",
        "A mudança aparece na hora, ao voltar para o Início." to "The change shows right away when you go back Home.",
        "Atualizado" to "Up to date",
        "Atualizado pela loja" to "Updated by the store",
        "Não verificado" to "Not checked",
        "Última verificação" to "Last check",
        "Origem" to "Source",
        "Loja de apps" to "App store",
        "Hoje" to "Today",
        "Este app é atualizado pela loja de apps do aparelho." to "This app is updated by the device's app store.",
        "O app procura novas versões sozinho ao abrir. Você também pode verificar agora." to "The app looks for new versions when it opens. You can also check now.",
        "A atualização baixa só do site oficial do Orbita Play." to "Updates are downloaded only from the official Orbita Play website.",
        "Leva uns 20 segundos." to "Takes about 20 seconds.",
        "O teste usa a internet deste aparelho de verdade." to "The test uses this device's real internet connection.",
        "Variação" to "Jitter",
        "Use para ativar em" to "Use it to activate at",
        "Dados da sua lista, assinatura e conexões." to "Your playlist, subscription and connections.",
        "Informações do aplicativo" to "App info",
        "Dados do aparelho, chave e ativação do Orbita." to "Device details, key and Orbita activation.",
        "PLAYLIST" to "PLAYLIST",
        "SERVIDOR" to "SERVER",
        "VERSÃO" to "VERSION",
        "ASSINATURA DA LISTA" to "PLAYLIST SUBSCRIPTION",
        "VALIDADE DA LISTA" to "PLAYLIST EXPIRES",
        "ATIVAÇÃO DO APP" to "APP ACTIVATION",
        "DIAS RESTANTES" to "DAYS LEFT",
        "SITE DE ATIVAÇÃO" to "ACTIVATION WEBSITE",
        "Inativa" to "Inactive",
        "Vitalício" to "Lifetime",
        "Legendado" to "Subtitled",
        "Dublado" to "Dubbed",
        "Dual áudio" to "Dual audio",
        "Nacional" to "Brazilian",
        "Também na lista:" to "Also in your list:",
        "outra versão" to "another version",
        "Nada por aqui ainda." to "Nothing here yet.",
        "Tudo" to "All",
        "Mais" to "More",
        "+ Adicionar" to "+ Add",
        "APARELHO" to "DEVICE",
        "Ative o Orbita Play para continuar" to "Activate Orbita Play to continue",
        "Canais, filmes e séries serão baixados de novo." to "Channels, movies and series will be downloaded again.",
        "Capas e logos serão baixados de novo quando aparecerem." to "Covers and logos will be downloaded again when they show up.",
        "Conexões" to "Connections",
        "Confirmar" to "Confirm",
        "Dias restantes" to "Days left",
        "Filmes, séries ou canais" to "Movies, series or channels",
        "Medindo o ping…" to "Measuring ping…",
        "NESTE APARELHO" to "ON THIS DEVICE",
        "Nada encontrado." to "Nothing found.",
        "Nenhum canal encontrado." to "No channels found.",
        "Nenhum canal nesta categoria." to "No channels in this category.",
        "Nenhum jogo neste dia." to "No games on this day.",
        "Nenhuma playlist neste aparelho." to "No playlists on this device.",
        "Os canais que você assistir aparecem aqui." to "Channels you watch show up here.",
        "Ou adicione pelo site" to "Or add it on the website",
        "Ou ative pelo site" to "Or activate on the website",
        "Pague pelo celular com Pix: aponte a câmera para o QR code ou acesse o site." to "Pay on your phone: scan the QR code or visit the website.",
        "REPRODUÇÃO E PRIVACIDADE" to "PLAYBACK AND PRIVACY",
        "Recarregar a lista?" to "Reload the playlist?",
        "SUA LISTA" to "YOUR PLAYLIST",
        "Site de ativação" to "Activation website",
        "Situação" to "Status",
        "Sua lista está vazia." to "Your list is empty.",
        "Toque na estrela de um canal para ele aparecer aqui." to "Tap a channel's star to see it here.",
        "Adicione sua playlist" to "Add your playlist",
        "Conhecer o app (Demo)" to "Explore the app (Demo)",
        "Conteúdo de demonstração. Adicione sua playlist para assistir." to "Demo content. Add your playlist to watch.",
        "Copiar" to "Copy",
        "Este canal tem só uma versão." to "This channel has only one version.",
        "Leia antes de começar" to "Read before you start",
        "MODO DEMO" to "DEMO MODE",
        "O Demo mostra vídeos e músicas de exemplo e some quando você tiver uma playlist." to "The Demo shows sample videos and music and goes away once you have a playlist.",
        "Outras versões" to "Other versions",
        "Se a qualidade escolhida cair, o app muda sozinho para outra." to "If the chosen quality goes down, the app switches to another one.",
        "Só existe esta versão na sua lista." to "Your list only has this version.",
        "Toque no botão de girar para assistir deitado." to "Tap the rotate button to watch in landscape.",
        "ou digite os dados" to "or type the details",
        "Abra" to "Open",
        "Classificação" to "Rating",
        "Continuar em" to "Resume at",
        "Episódios" to "Episodes",
        "Informe o MAC e a chave acima e adicione a playlist: ela aparece aqui sozinha." to "Enter the MAC and key above and add the playlist: it shows up here by itself.",
        "Os filmes e episódios que você assistir aparecem aqui." to "Movies and episodes you watch show up here.",
        "Temporadas" to "Seasons",
        "Toque no coração de um filme ou série para salvar aqui." to "Tap the heart on a movie or series to save it here.",
        "Versão normal" to "Standard version",
        "escolha a versão do canal" to "choose the channel version",
        "faltam" to "left",
        "no celular ou aponte a câmera para o QR code." to "on your phone or point the camera at the QR code.",
        "Na lista" to "In my list",
        "MAC copiado" to "MAC copied",
        "Toque para destravar" to "Tap to unlock",
        "Travar" to "Lock",
        "Ajustar" to "Fit",
        "Preencher" to "Stretch",
        "Ainda não tem playlist?" to "No playlist yet?",
        "O Orbita Play é apenas um player e não fornece conteúdo." to "Orbita Play is just a player and provides no content.",
        "Adicione pelo site" to "Add it on the website",
        "CRÉDITOS" to "CREDITS",
        "Dados de sinopse e posters usam dados do TMDB." to "Synopsis and poster data come from TMDB.",
        "Este produto usa a API do TMDB, mas não é endossado nem certificado pelo TMDB." to "This product uses the TMDB API but is not endorsed or certified by TMDB.",
        "Informe o link da lista." to "Enter the playlist link.",
        "Link da lista" to "Playlist link",
        "Lista" to "Playlist",
        "Este aparelho não está ativo" to "This device is not active",
        "Para mais informações, acesse" to "For more information, visit",
        "e informe os dados abaixo." to "and enter the details below.",
        "Você usa as suas próprias listas, e o conteúdo é de responsabilidade do usuário." to "You use your own playlists, and the content is the user's responsibility.",
        "O Demo mostra vídeos e músicas de exemplo." to "The Demo shows sample videos and music.",
        "Sobre o modo demo" to "About demo mode",
        "Sair do Demo" to "Exit Demo",
        "O modo demo mostra como o app funciona com vídeos e músicas de exemplo, criados só para a demonstração. Para assistir aos seus canais, filmes e séries, adicione a sua playlist." to "Demo mode shows how the app works with sample videos and music made just for the demo. To watch your channels, movies and series, add your playlist.",
        "Conteúdo de demonstração, criado só para mostrar o app." to "Demo content, made just to show the app.",
        "Buscar vídeos e músicas" to "Search videos and music",
        "Nova versão" to "New version",
        "Baixando…" to "Downloading…",
        "Instalada" to "Installed",
        "Atualização do app" to "App update",
        "Em destaque" to "Featured",
        "Músicas para você" to "Music for you",
        "Vídeos" to "Videos",
        "Música" to "Music",
        "Assistido" to "Watched",
        "Toque numa categoria para escondê-la ou mostrá-la de novo." to "Tap a category to hide it or show it again.",
        "Validade da lista" to "Playlist expires",
        "Visível" to "Visible",
        "★ Favoritos" to "★ Favorites",
        "REPRODUÇÃO" to "PLAYBACK",
        "Formato de fluxo" to "Stream format",
        "Como os canais ao vivo são abertos." to "How live channels are opened.",
        "Reprodução" to "Playback",
        "Comportamento do player." to "Player behavior.",
        "PRIVACIDADE" to "PRIVACY",
        "Controle parental" to "Parental control",
        "Conteúdo adulto e a senha de proteção." to "Adult content and the protection PIN.",
        "Ocultar categorias" to "Hide categories",
        "Escolha o que aparece nas listas." to "Choose what shows up in the lists.",
        "APARÊNCIA" to "APPEARANCE",
        "Papel de parede" to "Wallpaper",
        "Fundo das telas do app." to "Background of the app screens.",
        "Layout da tela inicial" to "Home screen layout",
        "Escolha o visual da tela inicial." to "Choose the look of the home screen.",
        "Idioma" to "Language",
        "Idioma dos menus e textos do app." to "Language of the app's menus and texts.",
        "SISTEMA" to "SYSTEM",
        "Atualizações" to "Updates",
        "Versão do app e novas atualizações." to "App version and new updates.",
        "Versão do app" to "App version",
        "Versão instalada; atualizada pela loja." to "Installed version; updated by the store.",
        "Atualizado pela loja" to "Updated by the store",
        "Armazenamento" to "Storage",
        "Recarregar listas e limpar dados guardados." to "Reload lists and clear saved data.",
        "Limpar dados guardados neste aparelho." to "Clear data saved on this device.",
        "Sair da conta" to "Sign out",
        "Remover a lista deste aparelho." to "Remove the list from this device.",
        "Lista M3U" to "M3U list",
        "CHAVE DO APARELHO" to "DEVICE KEY",
        "ASSINATURA" to "SUBSCRIPTION",
        "VALIDADE" to "EXPIRES",
        "CONEXÕES" to "CONNECTIONS",
        "APLICATIVO" to "APP",
        "Playlist" to "Playlist",
        "Servidor" to "Server",
        "Site" to "Website",
        "O app não fornece conteúdo: use apenas listas que você tem direito de usar." to "The app provides no content: only use lists you have the right to use.",
        "Trocar o formato?" to "Change the format?",
        "Os canais vão ser recarregados com o novo formato." to "Channels will be reloaded with the new format.",
        "Trocar" to "Change",
        "Formato alterado" to "Format changed",
        "CANAIS AO VIVO" to "LIVE CHANNELS",
        "Use HLS se algum canal não abrir ou ficar travando no formato TS." to "Use HLS if a channel won't open or keeps freezing in TS format.",
        "Padrão, mais rápido" to "Default, faster",
        "Mais compatível" to "More compatible",
        "Confirme a senha" to "Confirm the PIN",
        "Necessária para liberar o conteúdo adulto." to "Required to unlock adult content.",
        "Alterado." to "Changed.",
        "Senha atual" to "Current PIN",
        "Digite a senha atual (padrão 0000)." to "Enter the current PIN (default 0000).",
        "Nova senha" to "New PIN",
        "Digite a nova senha de 4 números." to "Enter the new 4-digit PIN.",
        "Confirme a nova senha" to "Confirm the new PIN",
        "Senha alterada." to "PIN changed.",
        "As senhas não conferem" to "The PINs don't match",
        "CONTEÚDO ADULTO" to "ADULT CONTENT",
        "Categorias adultas são reconhecidas pelo nome (Adultos, XXX, +18…)." to "Adult categories are detected by name (Adults, XXX, +18…).",
        "Bloquear com senha" to "Lock with PIN",
        "Aparece com cadeado e pede a senha" to "Shows with a lock and asks for the PIN",
        "Ocultar" to "Hide",
        "Não aparece nas listas nem na busca" to "Doesn't show in lists or search",
        "Mostrar" to "Show",
        "Aparece normalmente, sem senha" to "Shows normally, no PIN",
        "SENHA (ADULTO)" to "PIN (ADULT)",
        "A senha protege o conteúdo adulto e as mudanças nesta tela." to "The PIN protects adult content and the changes on this screen.",
        "Alterar senha" to "Change PIN",
        "4 números · padrão 0000" to "4 digits · default 0000",
        "Bloquear de novo agora" to "Lock again now",
        "O conteúdo adulto está liberado" to "Adult content is unlocked",
        "Conteúdo adulto bloqueado." to "Adult content locked.",
        "IDIOMA DO APP" to "APP LANGUAGE",
        "Nomes de canais, filmes e séries continuam como vêm da sua lista." to "Channel, movie and series names stay as they come from your list.",
        "Português (Brasil)" to "Português (Brasil)",
        "English" to "English",
        "Idioma alterado." to "Language changed.",
        "Gerenciar playlists" to "Manage playlists",
        "Limpar dados guardados" to "Clear saved data",
        "Dados apagados" to "Data cleared",
        "Salvar" to "Save",
        "Senha atual:" to "Current PIN:",
        "Nova senha (4–8 dígitos):" to "New PIN (4–8 digits):",
        "Confirmar nova senha:" to "Confirm the new PIN:",
        "A nova senha deve ter 4 a 8 dígitos" to "The new PIN must have 4 to 8 digits",
        "Nenhuma categoria carregada." to "No categories loaded.",
        "TV" to "TV",
        "PLAYER" to "PLAYER",
        "Próximo episódio automático" to "Autoplay next episode",
        "Prévia automática nos canais" to "Automatic channel preview",
        "LISTAS" to "LISTS",
        "Recarregar listas" to "Reload lists",
        "Canais, filmes e séries" to "Channels, movies and series",
        "Recarregar as listas?" to "Reload the lists?",
        "Canais, filmes e séries são baixados de novo do seu provedor." to "Channels, movies and series are downloaded again from your provider.",
        "DADOS GUARDADOS NESTE APARELHO" to "DATA SAVED ON THIS DEVICE",
        "Limpar histórico" to "Clear history",
        "Recentes e continuar assistindo" to "Recent and continue watching",
        "Limpar o histórico?" to "Clear the history?",
        "Os canais recentes e o \"Continuar assistindo\" serão apagados." to "Recent channels and \"Continue watching\" will be deleted.",
        "Histórico apagado" to "History cleared",
        "Limpar imagens guardadas" to "Clear saved images",
        "Capas e logos" to "Covers and logos",
        "Limpar as imagens?" to "Clear the images?",
        "Capas e logos serão baixadas de novo quando aparecerem." to "Covers and logos will be downloaded again when they show up.",
        "Imagens apagadas" to "Images cleared",
        "SAIR DA CONTA" to "SIGN OUT",
        "Favoritos, histórico e preferências deste aparelho também serão apagados. O MAC e a chave continuam os mesmos." to "Favorites, history and preferences on this device will also be deleted. The MAC and key stay the same.",
        "Remove a lista deste aparelho e volta para a tela de login." to "Removes the list from this device and goes back to the sign-in screen.",
        "Remove a lista deste aparelho" to "Removes the list from this device",
        "Sair da conta?" to "Sign out?",
        "Você vai precisar entrar de novo com os dados do seu provedor." to "You'll need to sign in again with your provider's details.",
        "TELA INICIAL" to "HOME SCREEN",
        "Blocos grandes e Continuar assistindo" to "Large tiles and Continue watching",
        "Seu teste grátis de 7 dias terminou" to "Your 7-day free trial has ended",
        "Para continuar usando o Orbita Play, ative o aplicativo pelo celular." to "To keep using Orbita Play, activate the app from your phone.",
        "Este aparelho foi bloqueado. Fale com o suporte ou ative pelo celular." to "This device has been blocked. Contact support or activate from your phone.",
        "Aponte a câmera do celular para o QR code" to "Point your phone camera at the QR code",
        "Na sua conta, escolha o plano e faça o pagamento" to "In your account, choose a plan and pay",
        "Pronto: o app é liberado sozinho nesta TV" to "Done: the app unlocks on this TV automatically",
        "O pagamento é apenas da ativação do aplicativo Orbita Play. Não inclui canais, filmes ou séries: o conteúdo vem da sua própria lista." to "The payment is only for activating the Orbita Play app. It does not include channels, movies or series: content comes from your own playlist.",
        "Já paguei — verificar" to "I've paid — check",
        "CHAVE" to "KEY",
        "Space" to "Space",
        "PAPEL DE PAREDE" to "WALLPAPER",
        "Cartões de vidro grandes" to "Large glass cards",
        "Ícones em círculos de vidro" to "Icons in glass circles",
        "Ícones em quadrados de vidro" to "Icons in glass squares",
        "Blocos simples com ícones de linha" to "Simple tiles with line icons",
        "Lite" to "Lite",
        "Blocos quadrados com ícones de linha" to "Square tiles with line icons",
        "Vitrine" to "Showcase",
        "Cartões de vidro grandes, relógio e dados do aparelho" to "Large glass cards, clock and device details",
        "Redondo" to "Round",
        "Ícones grandes em círculos de vidro, o escolhido em degradê" to "Large icons in glass circles, the selected one in gradient",
        "Quadrado" to "Square",
        "Ícones grandes em quadrados arredondados de vidro" to "Large icons in rounded glass squares",
        "Verificando…" to "Checking…",
        "Atualizado" to "Up to date",
        "Não verificado" to "Not checked",
        "Melhorias e correções." to "Improvements and fixes.",
        "Atualizar agora" to "Update now",
        "Verificar atualizações" to "Check for updates",
        "Escolha o fundo das telas do app." to "Choose the background of the app screens.",
        "Sem fundo" to "No background",
        "Órbita" to "Orbit",
        "Aurora" to "Aurora",
        "Nebulosa" to "Nebula",
        "Meia-noite" to "Midnight",
        "Ametista" to "Amethyst",
        "Eclipse" to "Eclipse",
        "Oceano" to "Ocean",
        "Brasa" to "Ember",
        "Floresta" to "Forest",
        "Grafite" to "Graphite",
        "O provedor recusou o acesso. Confira usuário, senha e assinatura. (Código OP-201)" to "The provider refused access. Check username, password and subscription. (Code OP-201)",
        "Endereço não encontrado no provedor. Confira o servidor. (Código OP-202)" to "Address not found at the provider. Check the server. (Code OP-202)",
        "O servidor do provedor está com problema. Tente de novo em alguns minutos. (Código OP-203)" to "The provider's server has a problem. Try again in a few minutes. (Code OP-203)",
        "O servidor não respondeu como um painel Xtream. Confira o endereço (ex.: http://servidor:8080). (Código OP-212)" to "The server didn't respond like an Xtream panel. Check the address (e.g.: http://server:8080). (Code OP-212)",
        "Usuário ou senha incorretos. (Código OP-210)" to "Wrong username or password. (Code OP-210)",
        "Lista vazia." to "Empty list.",
        "A lista M3U não tem nenhum item." to "The M3U list has no items.",
        "Sem conta" to "No account",
        "Nova versão disponível" to "New version available",
        "Você já está na versão mais nova" to "You already have the latest version",
        "Não foi possível verificar agora" to "Couldn't check right now",
        "Download vazio" to "Empty download",
        "Falha ao baixar a atualização" to "Failed to download the update",
        "Permita \"instalar apps desconhecidos\" para o Orbita Play e toque em Atualizar de novo." to "Allow \"install unknown apps\" for Orbita Play and tap Update again.",
        "Depois" to "Later",
        "Início" to "Home",
        "TV ao vivo" to "Live TV",
        "Premium" to "Premium",
        "Destaque no topo e fileiras de títulos" to "Featured title on top and rows of titles",
        "Séries novas" to "New series",
        "Filmes mais bem avaliados" to "Top rated movies",
        "Séries mais bem avaliadas" to "Top rated series",
        "Conta vence em" to "Account expires on",
        "Série" to "Series",
        "Nenhum filme ou série nesta lista" to "No movies or series in this list",
        "Use o menu para ver os canais ao vivo." to "Use the menu to watch live channels.",
        "Nenhum filme" to "No movies",
        "Nenhuma série" to "No series",
        "Buscar filme" to "Search movie",
        "Buscar série" to "Search series",
        "Adicionado aos favoritos" to "Added to favorites",
        "Removido dos favoritos" to "Removed from favorites",
        "Segure OK sobre um canal para favoritar." to "Hold OK on a channel to add it to favorites.",
        "Favoritar" to "Favorite",
        "Favorito" to "Favorited",
        "Entrar com seus dados" to "Sign in with your details",
        "Conectar" to "Connect",
        "Escaneie o QR code ou acesse:" to "Scan the QR code or go to:",
        "Use os dados do seu provedor no formulário ao lado" to "Use your provider's details in the form beside",
        "Chave" to "Key",
        "Usuário" to "Username",
        "Senha" to "Password",
        "Provedor" to "Provider",
        "Nome da lista" to "List name",
        "O Orbita Play é apenas um player." to "Orbita Play is only a player.",
        "Suas listas neste aparelho" to "Your lists on this device",
        "Ele reproduz as listas enviadas pelo usuário. Nenhum canal, filme ou série é fornecido pelo app." to "It plays the lists sent by the user. No channel, movie or series is provided by the app.",
        "Use os dados enviados pelo seu provedor" to "Use the details sent by your provider",
        "ou" to "or",
        "Termina às" to "Ends at",
        "Duração" to "Duration",
        "BUSCA" to "SEARCH",
        "RECENTES" to "RECENT",
        "FAVORITOS" to "FAVORITES",
        "Digite o nome ou o número do canal" to "Type the channel name or number",
        "Nenhum canal encontrado" to "No channels found",
        "Como você quer usar\no Orbita Play?" to "How do you want to use\nOrbita Play?",
        "Escolha o modo de tela deste aparelho." to "Choose the screen mode for this device.",
        "Vertical" to "Portrait",
        "Horizontal" to "Landscape",
        "Celular em pé,\ntudo por toque" to "Phone upright,\ntouch controls",
        "Tela deitada,\nigual ao app da TV" to "Landscape,\nlike the TV app",
        "Recomendado" to "Recommended",
        "Dá para trocar depois em\nConfigurações → Aparência → Modo de tela." to "You can change it later in\nSettings → Appearance → Screen mode.",
        "Modo de tela" to "Screen mode",
        "MODO DE TELA" to "SCREEN MODE",
        "Vertical (celular) ou horizontal (TV)." to "Portrait (phone) or landscape (TV).",
        "Modo atual" to "Current mode",
        "Trocar modo de tela" to "Change screen mode",
        "Vertical abre o app de celular, em pé e por toque. Horizontal é igual ao app da TV." to "Portrait opens the phone app, upright with touch. Landscape is the same as the TV app.",
        "Data e hora" to "Date and time",
        "Ajuste de hora" to "Time settings",
        "Fuso horário e formato da hora." to "Time zone and time format.",
        "Termos de serviço" to "Terms of service",
        "Regras de uso do Orbita Play." to "Orbita Play terms of use.",
        "FUSO HORÁRIO" to "TIME ZONE",
        "FORMATO DA HORA" to "TIME FORMAT",
        "24 horas" to "24-hour",
        "12 horas" to "12-hour",
        "Ex.: 21:30" to "E.g. 21:30",
        "Ex.: 9:30 PM" to "E.g. 9:30 PM",
        "Vale para o relógio, o guia de programação e os horários do app." to "Applies to the clock, the TV guide and the times in the app.",
        "Fuso horário alterado" to "Time zone changed",
        "TERMOS DE SERVIÇO" to "TERMS OF SERVICE",
        "Aponte a câmera do celular para o código ou abra o endereço abaixo para ler os termos de serviço do Orbita Play." to "Point your phone camera at the code or open the address below to read the Orbita Play terms of service.",
        "O Orbita Play é só um player: não fornece canais, filmes nem séries." to "Orbita Play is only a player: it does not provide channels, movies or series.",
        "Brasília (UTC−3)" to "Brasília (UTC−3)",
        "Manaus (UTC−4)" to "Manaus (UTC−4)",
        "Acre (UTC−5)" to "Acre (UTC−5)",
        "Fernando de Noronha (UTC−2)" to "Fernando de Noronha (UTC−2)",
        "Automático (do aparelho)" to "Automatic (device clock)",
        "CANAL" to "CHANNEL",
        "Preencha o código do parceiro, o usuário e a senha." to "Fill in the partner code, username and password.",
        "Abra um filme e escolha Minha lista para guardar aqui." to "Open a movie and choose My list to save it here.",
        "Abra uma série e escolha Minha lista para guardar aqui." to "Open a series and choose My list to save it here.",
        "Ouvir" to "Listen",
        "Detalhes" to "Details",
        "Voltar" to "Back",
        "Vídeo" to "Video",
        "Álbum" to "Album",
        "10 faixas" to "10 tracks",
        "Vídeos populares" to "Popular videos",
        "VÍDEO DE DEMONSTRAÇÃO" to "DEMO VIDEO",
        "ÁLBUM DE DEMONSTRAÇÃO" to "DEMO ALBUM",
    )

    /** Upper-case variants of the EN keys that are not already keys themselves. */
    private val UPPER: HashMap<String, String> = run {
        // Built once when the object initializes, from the finished EN table.
        val m = HashMap<String, String>()
        // Every EN pair is visited. HashMap iteration has no defined order.
        for ((k, v) in EN) {
            // Keys are upper-cased with the pt-BR locale, so they do not depend on the device's
            // default locale. Accented letters map as expected, so "Configurações" becomes
            // "CONFIGURAÇÕES".
            val key = k.uppercase(java.util.Locale("pt", "BR"))
            // A key is added only if upper-casing changed it and EN has no entry of its own for
            // it, so hand-written all-caps entries keep their wording. "Canais ao vivo"
            // upper-cases to "CANAIS AO VIVO", which EN maps to "LIVE CHANNELS", so the derived
            // "LIVE TV" is not stored. Values are upper-cased with Locale.US. If two EN keys
            // upper-case to the same new key, the pair iterated later is kept.
            if (key != k && !EN.containsKey(key)) m[key] = v.uppercase(java.util.Locale.US)
        }
        // The derived map becomes UPPER. translate consults it only after an exact EN miss, for
        // whole texts and for label heads.
        m
    }
}
