/*
 * Registers a session with a manager for as long as a caller's coroutine runs, and runs the
 * caller's action inside it. launch decides whether a session is needed at all. launchSession
 * resolves platform info, plugin descriptors and the manager through reflective calls, each keyed
 * by the seed local to its method, and then holds the registration until cancellation.
 * Registration passes the manager a factory that builds the session through createHostSession and
 * createSession, which wire protocol callbacks for project readiness and licensing changes. Debug
 * text comes from a 13-entry table, unpacked once when the object initialises and decoded lazily
 * by decodeString.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.ide.codewithme.ActionModel as l
import com.intellij.ide.proxy.ProjectLicensingSession as m8
import com.intellij.ide.proxy.Context as mQ
import com.intellij.ide.proxy.mW
import com.intellij.ide.proxy.mj
import com.intellij.ide.proxy.AccountInfoStore as v_
import com.intellij.ide.sessionlink.v
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.z
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.v.F
import com.jetbrains.rd.platform.codeWithMe.v.h
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.reconnect.errors.UnknownProductException
import com.jetbrains.thinclient.reconnect.licensing.FlsUrlResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.BiConsumer
import java.util.function.Function
import kotlin.coroutines.coroutineContext

/**
 * Holds no mutable state apart from the decoded-string cache and the application user data written
 * by registerSession, so a session's registration state lives in the manager and that user-data
 * key.
 */
object ClientSessionBootstrap {

    /**
     * Returns once action completes only on the branch with no session; on the session branch the
     * call suspends until it is cancelled or fails.
     */
    suspend fun launch(
        connection: ClientContext,
        action: suspend CoroutineScope.() -> Unit
    ) {
        // An empty result from settings.m() means no registration, reflection or user-data write
        // happens, and action just runs in a plain child scope.
        if (connection.settings.m().isNotEmpty()) {
            launchSession(connection, action)
        } else {
            coroutineScope { action() }
        }
    }

    /**
     * Never returns normally: after action finishes it waits for cancellation, so it ends only by
     * cancellation or by an exception, and the finally block removes the session in both cases.
     */
    private suspend fun launchSession(
        connection: ClientContext,
        action: suspend CoroutineScope.() -> Unit
    ) {
        // Key for the reflective calls below
        val seed = 54327338027183L
        val settings = connection.settings
        val productInfoStore = connection.productInfo

        // The result of z.a is spread as the argument array, and the result of z.d is invoked with
        // a null receiver, so this is a static call; the same pattern repeats throughout the
        // object.
        val platformArgs = z.a(seed xor 0x43476245d0a1L, productInfoStore.g())
        val platformMethod = z.d(5427026864744343437L, seed)
        val platformInfo = try {
            platformMethod.invoke(null, *platformArgs) as l?
        } catch (e: InvocationTargetException) {
            // Rethrowing the wrapped target exception lets callers see the real failure from the
            // invoked method instead of the reflection wrapper, here and in every later catch.
            throw e.targetException
        }
        // A null platform result stops the launch before any plugin is loaded or any session is
        // registered.
        if (platformInfo == null) {
            throw UnknownProductException(productInfoStore)
        }

        val protocol = connection.protocol
        // Descriptors are built eagerly here, before registration, so a failing descriptor call
        // aborts the launch with nothing to undo.
        val regularPlugins = loadPlugins(protocol, productInfoStore)

        val managerArgs = z.a(seed xor 0x7a7d1fc7f05aL)
        val managerMethod = z.d(5428605498854090947L, seed)
        val sessionManager = try {
            managerMethod.invoke(null, *managerArgs) as mj
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Read again from the settings so the removal callback uses the same value that
        // registerSession stores under sessionKey.
        val sessionId = connection.settings.m()

        // The cast to Key<String> is unchecked; it matches the String value that registerSession
        // puts and removeSession removes under this key.
        @Suppress("UNCHECKED_CAST")
        val sessionKey = z.c(5428542284464967310L, seed).get(null) as Key<String>
        // Owns the registration: terminating this lifetime runs the second lambda of
        // bracketOrThrow, which unregisters the session and clears the user data.
        val sessionLifetime = LifetimeDefinition()
        try {
            // The opening lambda runs at once and its exception propagates, so if registration
            // fails the finally block still terminates the lifetime.
            sessionLifetime.lifetime.bracketOrThrow(
                {
                    registerSession(
                        sessionKey,
                        connection,
                        sessionManager,
                        settings,
                        protocol,
                        productInfoStore,
                        platformInfo,
                        regularPlugins
                    )
                },
                { removeSession(sessionManager, sessionId, sessionKey) }
            )
            // The caller's context is captured before switching, so the inner withContext restores
            // the caller's dispatcher and job for action, even though it is nested inside the IO
            // switch.
            val callerContext = coroutineContext
            withContext(Dispatchers.IO) {
                withContext(callerContext) { action() }
            }
            // Keeps the registration alive after action returns, until the enclosing coroutine is
            // cancelled.
            awaitCancellation()
        } finally {
            // Runs on cancellation, on failure of action and on failure of registration alike, so
            // removeSession is triggered on every exit path of an open bracket.
            sessionLifetime.terminate()
        }
    }

    /**
     * Produces one descriptor per entry of productInfo.v(), in the same order, and fails as a
     * whole if any descriptor call throws.
     */
    private fun loadPlugins(
        protocol: IProtocol,
        productInfo: h
    ): List<v> {
        val seed = 119547601909528L
        val plugins = productInfo.v().map { plugin ->
            logger.debug { decodeString(-1482139560 - 42223, -1482139560 - 40792, seed.toInt()) + plugin.Q() }
            // The plugin id is computed once per entry and shared by the descriptor arguments and
            // the enablement producer, so both refer to the same plugin.
            val pluginId = PluginId.getId(plugin.q())
            // Two of the values are passed twice, in positions three to six, which is the order
            // the invoked method receives; changing the order changes which parameter gets which
            // value.
            val descriptorArgs = z.a(
                plugin.Q(),
                pluginId,
                plugin.S(),
                plugin.v(),
                plugin.S(),
                plugin.v(),
                Producer { isPluginEnabled(protocol, pluginId) }
            )
            val descriptorMethod = z.d(8423888926808102375L, seed)
            try {
                descriptorMethod.invoke(null, *descriptorArgs) as v
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        // The message lambda runs only when debug logging is enabled, so the string table entry is
        // decoded only in that case.
        logger.debug { decodeString(-1482139560 - 42221, -1482139560 - 25006, seed.toInt()) + plugins.size }
        return plugins
    }

    /**
     * Returns the value produced by the manager's registration call; launchSession ignores it and
     * relies only on the side effects.
     */
    private fun registerSession(
        sessionKey: Key<String>,
        connection: ClientContext,
        sessionManager: mj,
        settings: F,
        protocol: IProtocol,
        productInfoStore: h,
        platformInfo: l,
        regularPlugins: List<v>
    ): mQ {
        val seed = 87682195993573L
        logger.debug { decodeString(-438691290 + 56684, -438691290 + 57162, seed.toInt()) }
        // Written before the manager call, so if registration throws the user data is already set;
        // the bracket's removal step is what clears it.
        application.putUserData(sessionKey, connection.settings.m())

        val sessionId = settings.m()
        // The factory only captures arguments; createHostSession runs if and when the manager
        // applies it, not during this method.
        val sessionFactory: (String) -> mQ = {
            createHostSession(protocol, productInfoStore, platformInfo, regularPlugins, sessionManager, connection)
        }
        // The factory is wrapped as a java.util.function.Function so it can cross the reflective
        // boundary as a plain Java interface.
        val registerArgs = z.a(
            sessionId,
            Function<String, mQ> { sessionFactory(it) },
            seed xor 0xc58896bfa92L
        )
        val registerMethod = z.d(4027744701010722635L, seed)
        try {
            return registerMethod.invoke(sessionManager, *registerArgs) as mQ
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Reverses registerSession: unregisters on the manager first, then clears the user data.
     */
    private fun removeSession(
        sessionManager: mj,
        sessionId: String,
        sessionKey: Key<String>,
    ) {
        val seed = 47241343706794L
        val removeArgs = z.a(sessionId, seed xor 0x6ef3ba7de991L)
        val removeMethod = z.d(-6725477873793050314L, seed)
        try {
            removeMethod.invoke(sessionManager, *removeArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Skipped when the removal call throws, because the exception is rethrown above; the key
        // then keeps its value.
        application.removeUserData(sessionKey)
    }

    /**
     * Picks one of two session constructors; both receive the same platform info, plugins, account
     * store, URL, default project, callbacks and config directory, but in different argument
     * orders.
     */
    private fun createSession(
        protocol: IProtocol,
        productInfo: h,
        platformInfo: l,
        regularPlugins: List<v>,
        jbaManager: v_,
        flsUrl: String
    ): mQ {
        val seed = 104781423564232L
        // Both callbacks capture the protocol, so events raised by the session are forwarded to
        // that protocol and no other.
        val onProjectReady = BiConsumer<Project, Boolean> { project, ready ->
            handleProjectReady(protocol, project, ready)
        }
        val onLicensingChanged = BiConsumer<Project, LicensingFacade> { project, facade ->
            updateLicensingFacade(protocol, project, facade)
        }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // Wrapped in an already-completed future, so consumers receive the default project without
        // waiting.
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)

        // The session flavour depends on whether the product ships the plugin looked up here
        val hasMatchingPlugin = productInfo.m() && productInfo.v().firstOrNull { plugin ->
            val pluginName = plugin.S()
            // The target and its name are looked up again for every plugin inspected, until the
            // first match ends firstOrNull.
            val target = z.c(-3010810451349174285L, seed).get(null)
            val targetArgs = z.a(seed xor 0x626f936833d4L)
            val targetMethod = z.d(-3149017360220030473L, seed)
            val targetName = try {
                targetMethod.invoke(target, *targetArgs) as String?
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            // Plain equality, so a null target name also matches a plugin whose S() is null.
            pluginName == targetName
        } != null

        // A match selects m8; otherwise mW is built, and only mW also receives productInfo.v() and
        // productInfo.Z().
        if (hasMatchingPlugin) {
            return m8(
                platformInfo,
                productInfo.S(),
                productInfo.H(),
                regularPlugins,
                jbaManager,
                flsUrl,
                seed xor 0x5aef806ad502L,
                defaultProject,
                onProjectReady,
                onLicensingChanged,
                configDir
            )
        }
        return mW(
            platformInfo,
            productInfo.v(),
            productInfo.S(),
            productInfo.H(),
            productInfo.Z(),
            seed xor 0x4b982b62ae94L,
            regularPlugins,
            jbaManager,
            flsUrl,
            defaultProject,
            onProjectReady,
            onLicensingChanged,
            configDir
        )
    }

    /**
     * Completes the session factory: it takes the account store from the manager and builds the
     * licensing URL, then delegates construction to createSession.
     */
    private fun createHostSession(
        protocol: IProtocol,
        productInfo: h,
        platformInfo: l,
        regularPlugins: List<v>,
        sessionManager: mj,
        connection: ClientContext
    ): mQ {
        val seed = 114386648393815L
        val jbaArgs = z.a(seed xor 0x5a8053bede8dL)
        val jbaMethod = z.d(7756050933229260465L, seed)
        val jbaManager = try {
            // An instance call on the manager, unlike the static calls in launchSession, so it
            // depends on the manager registered for this session.
            jbaMethod.invoke(sessionManager, *jbaArgs) as v_
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        val certificate = connection.certificate
        // The identifier object comes from a static accessor chain, and a string is then read from
        // it reflectively with the arguments from z.d().
        val identifier = com.jetbrains.rd.platform.codeWithMe.v.l.q.v()
        val identifierArgs = z.d()
        val identifierMethod = z.d(7757478886682747408L, seed)
        val objectId = try {
            identifierMethod.invoke(identifier, *identifierArgs) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        return createSession(
            protocol,
            productInfo,
            platformInfo,
            regularPlugins,
            jbaManager,
            FlsUrlResolver.resolve(certificate, objectId)
        )
    }

    /**
     * Pushes the facade's string form into the protocol model each time the session reports a
     * licensing change; the last value set is the one the model holds.
     */
    private fun updateLicensingFacade(
        protocol: IProtocol,
        project: Project,
        licensingFacade: LicensingFacade
    ) {
        val seed = 14470774679147L
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val jsonArgs = z.d()
        val jsonMethod = z.d(7091947707519371081L, seed)
        val facadeJson = try {
            jsonMethod.invoke(licensingFacade, *jsonArgs) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Setting the property replaces the previous value instead of appending to it.
        licensingFacadeJson.set(facadeJson)
    }

    /**
     * Blocks the calling thread until the suspending protocol query returns;
     * runBlockingCancellable lets the wait be cancelled.
     */
    private fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean {
        return runBlockingCancellable { protocol.isEnabled(pluginId) }
    }

    private fun handleProjectReady(protocol: IProtocol, project: Project, regularOpened: Boolean) {
        // Short-circuits: when regularOpened is false, the protocol is not queried and onNotReady
        // fires at once; otherwise it fires only if the protocol reports not ready.
        if (!regularOpened || !runBlockingCancellable { protocol.isProjectReady() }) {
            ProjectReadiness.onNotReady()
        }
    }

    /**
     * Initialised together with the object, before any method that logs can run.
     */
    @JvmStatic
    private val logger = Logger.getInstance(ClientSessionBootstrap::class.java)

    // Unpacks the packed string table
    private val encodedStrings: Array<String?> = run {
        // Thirteen slots, the same size as decodedStrings, so every index that decodeString
        // computes must be below 13.
        val table = arrayOfNulls<String>(13)
        var count = 0
        var blob = ""
        var blobLength = blob.length
        // Length of the first chunk; each later length is the character code that follows the
        // previous chunk.
        var chunkLength = 47
        var offset = -1
        var mask = 76
        var lastBlob = false
        // Two passes: the first uses mask 76 and an initial length of 47, the second mask 106 and
        // an initial length of 11, and lastBlob ends the loop once the second pass runs out.
        while (true) {
            offset++
            val chunk = blob.substring(offset, offset + chunkLength).toCharArray()
            for (index in chunk.indices) {
                // The salt cycles with period 7 over chunk positions; for example, index 9 gives 9
                // % 7 = 2 and so salt 71, which is XORed with the pass mask before being XORed
                // into the character.
                val salt = when (index % 7) {
                    0 -> 36
                    1 -> 6
                    2 -> 71
                    3 -> 74
                    4 -> 108
                    5 -> 20
                    else -> 3
                }
                chunk[index] = (chunk[index].code xor (mask xor salt)).toChar()
            }
            // Each chunk fills the next slot in order, so entries from the second pass follow
            // those from the first.
            table[count++] = String(chunk).intern()
            offset += chunkLength
            // While data remains, the character at the new offset holds the next chunk's length,
            // and the increment at the loop top then skips that length character.
            if (offset < blobLength) {
                chunkLength = blob[offset].code
                continue
            }
            if (lastBlob) {
                break
            }
            blob = ""
            blobLength = blob.length
            chunkLength = 11
            offset = -1
            mask = 106
            lastBlob = true
        }
        table
    }
    private val decodedStrings = arrayOfNulls<String>(13)

    // Decodes one entry of the string table on first use and caches it
    private fun decodeString(keyPart1: Int, keyPart2: Int, tableIndices: Int): String {
        // Only the low 16 bits are kept, but the result must still land in 0..12 to index the
        // arrays.
        val stringIndex = (keyPart1 xor tableIndices xor -15248) and 0xffff
        // Decodes each slot at most once; later calls return the cached interned string without
        // touching the table.
        if (decodedStrings[stringIndex] == null) {
            val data: CharArray = encodedStrings[stringIndex]!!.toCharArray()
            // The first character's low byte selects a shift from a 256-way table; selectors 0 to
            // 254 are listed and 255 falls to the else branch.
            val selector: Int = data[0].code and 255
            val shift: Int
            when (selector) {
                0 -> shift = 150

                1 -> shift = 253

                2 -> shift = 142

                3 -> shift = 140

                4 -> shift = 79

                5 -> shift = 227

                6 -> shift = 102

                7 -> shift = 93

                8 -> shift = 132

                9 -> shift = 94

                10 -> shift = 205

                11 -> shift = 39

                12 -> shift = 211

                13 -> shift = 188

                14 -> shift = 109

                15 -> shift = 106

                16 -> shift = 71

                17 -> shift = 177

                18 -> shift = 76

                19 -> shift = 137

                20 -> shift = 26

                21 -> shift = 251

                22 -> shift = 236

                23 -> shift = 229

                24 -> shift = 42

                25 -> shift = 136

                26 -> shift = 20

                27 -> shift = 189

                28 -> shift = 196

                29 -> shift = 103

                30 -> shift = 201

                31 -> shift = 99

                32 -> shift = 152

                33 -> shift = 167

                34 -> shift = 147

                35 -> shift = 121

                36 -> shift = 182

                37 -> shift = 187

                38 -> shift = 239

                39 -> shift = 255

                40 -> shift = 176

                41 -> shift = 240

                42 -> shift = 116

                43 -> shift = 115

                44 -> shift = 219

                45 -> shift = 16

                46 -> shift = 118

                47 -> shift = 36

                48 -> shift = 11

                49 -> shift = 172

                50 -> shift = 32

                51 -> shift = 29

                52 -> shift = 13

                53 -> shift = 46

                54 -> shift = 230

                55 -> shift = 214

                56 -> shift = 194

                57 -> shift = 228

                58 -> shift = 52

                59 -> shift = 161

                60 -> shift = 55

                61 -> shift = 15

                62 -> shift = 70

                63 -> shift = 4

                64 -> shift = 175

                65 -> shift = 24

                66 -> shift = 108

                67 -> shift = 225

                68 -> shift = 78

                69 -> shift = 73

                70 -> shift = 144

                71 -> shift = 30

                72 -> shift = 131

                73 -> shift = 244

                74 -> shift = 23

                75 -> shift = 100

                76 -> shift = 22

                77 -> shift = 166

                78 -> shift = 130

                79 -> shift = 17

                80 -> shift = 238

                81 -> shift = 84

                82 -> shift = 37

                83 -> shift = 45

                84 -> shift = 191

                85 -> shift = 87

                86 -> shift = 173

                87 -> shift = 64

                88 -> shift = 174

                89 -> shift = 120

                90 -> shift = 25

                91 -> shift = 248

                92 -> shift = 218

                93 -> shift = 123

                94 -> shift = 80

                95 -> shift = 156

                96 -> shift = 149

                97 -> shift = 57

                98 -> shift = 254

                99 -> shift = 65

                100 -> shift = 157

                101 -> shift = 252

                102 -> shift = 1

                103 -> shift = 19

                104 -> shift = 40

                105 -> shift = 48

                106 -> shift = 95

                107 -> shift = 178

                108 -> shift = 241

                109 -> shift = 41

                110 -> shift = 209

                111 -> shift = 88

                112 -> shift = 97

                113 -> shift = 83

                114 -> shift = 168

                115 -> shift = 243

                116 -> shift = 171

                117 -> shift = 221

                118 -> shift = 114

                119 -> shift = 74

                120 -> shift = 9

                121 -> shift = 35

                122 -> shift = 27

                123 -> shift = 81

                124 -> shift = 203

                125 -> shift = 165

                126 -> shift = 111

                127 -> shift = 213

                128 -> shift = 92

                129 -> shift = 235

                130 -> shift = 169

                131 -> shift = 233

                132 -> shift = 82

                133 -> shift = 7

                134 -> shift = 47

                135 -> shift = 113

                136 -> shift = 125

                137 -> shift = 141

                138 -> shift = 192

                139 -> shift = 56

                140 -> shift = 224

                141 -> shift = 126

                142 -> shift = 198

                143 -> shift = 217

                144 -> shift = 185

                145 -> shift = 183

                146 -> shift = 98

                147 -> shift = 6

                148 -> shift = 77

                149 -> shift = 91

                150 -> shift = 49

                151 -> shift = 195

                152 -> shift = 51

                153 -> shift = 237

                154 -> shift = 50

                155 -> shift = 193

                156 -> shift = 110

                157 -> shift = 43

                158 -> shift = 59

                159 -> shift = 179

                160 -> shift = 153

                161 -> shift = 89

                162 -> shift = 151

                163 -> shift = 184

                164 -> shift = 61

                165 -> shift = 232

                166 -> shift = 190

                167 -> shift = 162

                168 -> shift = 68

                169 -> shift = 245

                170 -> shift = 231

                171 -> shift = 34

                172 -> shift = 223

                173 -> shift = 202

                174 -> shift = 200

                175 -> shift = 38

                176 -> shift = 10

                177 -> shift = 31

                178 -> shift = 28

                179 -> shift = 124

                180 -> shift = 204

                181 -> shift = 69

                182 -> shift = 53

                183 -> shift = 75

                184 -> shift = 160

                185 -> shift = 107

                186 -> shift = 249

                187 -> shift = 2

                188 -> shift = 33

                189 -> shift = 62

                190 -> shift = 133

                191 -> shift = 119

                192 -> shift = 63

                193 -> shift = 127

                194 -> shift = 122

                195 -> shift = 90

                196 -> shift = 210

                197 -> shift = 208

                198 -> shift = 250

                199 -> shift = 247

                200 -> shift = 148

                201 -> shift = 135

                202 -> shift = 220

                203 -> shift = 12

                204 -> shift = 145

                205 -> shift = 96

                206 -> shift = 129

                207 -> shift = 164

                208 -> shift = 0

                209 -> shift = 112

                210 -> shift = 226

                211 -> shift = 8

                212 -> shift = 215

                213 -> shift = 104

                214 -> shift = 163

                215 -> shift = 138

                216 -> shift = 72

                217 -> shift = 86

                218 -> shift = 212

                219 -> shift = 134

                220 -> shift = 60

                221 -> shift = 222

                222 -> shift = 143

                223 -> shift = 242

                224 -> shift = 85

                225 -> shift = 139

                226 -> shift = 146

                227 -> shift = 207

                228 -> shift = 186

                229 -> shift = 58

                230 -> shift = 21

                231 -> shift = 54

                232 -> shift = 5

                233 -> shift = 3

                234 -> shift = 159

                235 -> shift = 117

                236 -> shift = 180

                237 -> shift = 105

                238 -> shift = 246

                239 -> shift = 206

                240 -> shift = 234

                241 -> shift = 216

                242 -> shift = 128

                243 -> shift = 18

                244 -> shift = 154

                245 -> shift = 181

                246 -> shift = 158

                247 -> shift = 66

                248 -> shift = 155

                249 -> shift = 44

                250 -> shift = 67

                251 -> shift = 170

                252 -> shift = 197

                253 -> shift = 101

                254 -> shift = 14

                else -> shift = 199
            }
            // Even positions use the low byte of keyPart2 xor tableIndices minus the shift,
            // wrapped into 0..255; for example, a low byte of 20 and a shift of 150 give -130,
            // which becomes 126.
            var evenKey: Int = ((keyPart2 xor tableIndices) and 255) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // Odd positions use the second byte of the same value, reduced by the same shift and
            // wrapped the same way.
            var oddKey: Int = (((keyPart2 xor tableIndices) and 65535) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions keep separate running keys, so each character depends on
            // every earlier character of the same parity.
            for (position in data.indices) {
                if (position % 2 == 0) {
                    data[position] = (data[position].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and then XORed with the decoded
                    // character; for example, key 16 rotates to 2, and a decoded code of 65 gives
                    // a next key of 67.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor data[position].code) and 255
                } else {
                    data[position] = (data[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor data[position].code) and 255
                }
            }

            // Interned before caching, so repeated calls return the same string instance.
            decodedStrings[stringIndex] = String(data).intern()
        }
        return decodedStrings[stringIndex]!!
    }
}
