/*
 * Stand-in for the outside editor script that the app downloads and MarkWebView injects
 * into its base page (assets/editor/index.html): a small working editor on the page's
 * contenteditable element. Content is kept as HTML (which markdown allows); plain text given to
 * it becomes one paragraph a line. MarkWebView's loader reports LOADJSED once this script loads.
 *
 * JS entry points, one per OnMarkListener command that MarkWebView sends, on the global `mark`:
 *   mark.create(key, content, placeholder, format)
 *   mark.setHTML(value, addUndo)   mark.setMarkdown(value, addUndo)
 *   mark.getMarkdown()  mark.getHTML()  mark.getJSON()  mark.getTEXT()  mark.getIMGS()
 *   mark.undo()  mark.redo()  mark.setBold()  mark.setItalic()  mark.setUnderline()  mark.setStrike()
 *   mark.setCode()  mark.setLink(text, url)  mark.insertImage(url, alt)  mark.insertTable(rows, cols)
 *   mark.insertText(txt)  mark.setFontColor(color)  mark.setBackgroundColor(color)
 *   mark.setFontSize(n: 1 to 6 a heading, else body text)  mark.setJustify("left"|"center"|"right"|"")
 *   mark.setBlockQuote()  mark.setCodeBlock()  mark.setOrderedList()  mark.setUnorderedList()
 *   mark.setTaskList()  mark.setIndent()  mark.setOutdent()  mark.setLine()
 *   mark.setPlaceholder(text)  mark.setHeight(px)  mark.focus()  mark.blur()
 *   mark.save(contentType: "msword" gives a base64 .docx, else HTML, category, file)
 *
 * It answers through the bridge `window.MarkJsCallback.executeCallback(tag, value)`
 * (MarkJsCallbackReceiver): LOADED, MARKDATA (on each edit and on getMarkdown), HTMLDATA,
 * JSONDATA, TEXTDATA, MARKIMGSDATA, SAVEDATA {contentType, value}, WORDSNUMBER,
 * MARKSTYLES [{name, value}], MARKFOCUS, MARKBLUR.
 */
(function () {
    var editor = document.querySelector('[contenteditable]') || document.body;
    editor.setAttribute('contenteditable', 'true');
    editor.id = editor.id || 'mark-editor';
    var style = document.createElement('style');
    style.textContent = '#mark-editor{outline:none;min-height:100px;word-wrap:break-word}'
        + '#mark-editor:empty:before{content:attr(data-placeholder);color:#999}';
    document.head.appendChild(style);

    function callback(tag, value) {
        if (window.MarkJsCallback) {
            window.MarkJsCallback.executeCallback(tag, value == null ? '' : String(value));
        }
    }

    function escapeHtml(text) {
        return String(text == null ? '' : text).replace(/&/g, '&amp;').replace(/</g, '&lt;')
            .replace(/>/g, '&gt;').replace(/"/g, '&quot;');
    }

    function toHtml(content) {
        content = content == null ? '' : String(content);
        if (/^\s*</.test(content) || content === '') {
            return content;
        }
        return content.split(/\r?\n/).map(function (line) {
            return '<p>' + (line ? escapeHtml(line) : '<br>') + '</p>';
        }).join('');
    }

    function text() {
        return editor.innerText || editor.textContent || '';
    }

    function wordsNumber() {
        return text().replace(/\s/g, '').length;
    }

    var changeTimer = null;

    function changed() {
        clearTimeout(changeTimer);
        changeTimer = setTimeout(function () {
            callback('MARKDATA', editor.innerHTML);
            callback('WORDSNUMBER', wordsNumber());
        }, 300);
    }

    function command(name, value) {
        editor.focus();
        document.execCommand(name, false, value);
        changed();
        styles();
    }

    function insertHtml(html) {
        command('insertHTML', html);
    }

    function selectedText() {
        var selection = window.getSelection();
        return selection && selection.rangeCount ? selection.toString() : '';
    }

    function hex(color) {
        var m = /rgba?\((\d+),\s*(\d+),\s*(\d+)/.exec(color || '');
        if (!m) {
            return color;
        }
        return '#' + [m[1], m[2], m[3]].map(function (n) {
            return ('0' + parseInt(n, 10).toString(16)).slice(-2);
        }).join('');
    }

    /* Sends the styles in use where the caret is: the active commands and, as "label", the
       background colour around it. */
    function styles() {
        var selection = window.getSelection();
        if (!selection || !selection.rangeCount || !editor.contains(selection.anchorNode)) {
            return;
        }
        var list = [];
        ['bold', 'italic', 'underline', 'strikeThrough'].forEach(function (name) {
            if (document.queryCommandState(name)) {
                list.push({name: name, value: 'true'});
            }
        });
        for (var node = selection.anchorNode; node && node !== editor; node = node.parentNode) {
            if (node.style && node.style.backgroundColor) {
                list.push({name: 'label', value: 'background-color:' + hex(node.style.backgroundColor)});
                break;
            }
        }
        callback('MARKSTYLES', JSON.stringify(list));
    }

    function setContent(value, addUndo) {
        var html = toHtml(value);
        if (addUndo) {
            editor.focus();
            document.execCommand('selectAll', false, null);
            document.execCommand(html ? 'insertHTML' : 'delete', false, html);
        } else {
            editor.innerHTML = html;
        }
        changed();
    }

    /* ---- .docx: the text as paragraphs, headings and runs with their bold, italic, underline,
       strike; a zip of stored entries. ---- */

    function runs(node, format, out) {
        if (node.nodeType === 3) {
            if (node.nodeValue) {
                out.push({text: node.nodeValue, format: format});
            }
            return;
        }
        if (node.nodeType !== 1) {
            return;
        }
        var tag = node.tagName.toLowerCase();
        if (tag === 'br') {
            out.push({br: true});
            return;
        }
        if (tag === 'img') {
            return;
        }
        var next = {
            b: format.b || tag === 'b' || tag === 'strong',
            i: format.i || tag === 'i' || tag === 'em',
            u: format.u || tag === 'u',
            s: format.s || tag === 's' || tag === 'strike' || tag === 'del'
        };
        for (var child = node.firstChild; child; child = child.nextSibling) {
            runs(child, next, out);
        }
    }

    var BLOCKS = /^(p|div|h[1-6]|blockquote|pre|li|tr|hr)$/;

    function paragraphs(root, list) {
        var inline = null;
        for (var node = root.firstChild; node; node = node.nextSibling) {
            var tag = node.nodeType === 1 ? node.tagName.toLowerCase() : '';
            if (BLOCKS.test(tag)) {
                inline = null;
                var heading = /^h([1-6])$/.exec(tag);
                var paragraph = {heading: heading ? parseInt(heading[1], 10) : 0, runs: []};
                if (tag !== 'hr') {
                    runs(node, {}, paragraph.runs);
                }
                list.push(paragraph);
            } else if (/^(ul|ol|table|thead|tbody)$/.test(tag)) {
                inline = null;
                paragraphs(node, list);
            } else {
                if (!inline) {
                    inline = {heading: 0, runs: []};
                    list.push(inline);
                }
                runs(node, {}, inline.runs);
            }
        }
        return list;
    }

    function xmlText(text) {
        return text.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
    }

    function documentXml() {
        var body = paragraphs(editor, []).map(function (p) {
            var size = p.heading === 1 ? 44 : p.heading === 2 ? 36 : p.heading ? 28 : 0;
            return '<w:p>' + p.runs.map(function (r) {
                if (r.br) {
                    return '<w:r><w:br/></w:r>';
                }
                var f = r.format;
                var props = (f.b || p.heading ? '<w:b/>' : '') + (f.i ? '<w:i/>' : '')
                    + (f.s ? '<w:strike/>' : '') + (f.u ? '<w:u w:val="single"/>' : '')
                    + (size ? '<w:sz w:val="' + size + '"/>' : '');
                return '<w:r>' + (props ? '<w:rPr>' + props + '</w:rPr>' : '')
                    + '<w:t xml:space="preserve">' + xmlText(r.text) + '</w:t></w:r>';
            }).join('') + '</w:p>';
        }).join('');
        return '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>'
            + '<w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main">'
            + '<w:body>' + body + '<w:sectPr/></w:body></w:document>';
    }

    var crcTable = [];
    for (var n = 0; n < 256; n++) {
        var c = n;
        for (var k = 0; k < 8; k++) {
            c = c & 1 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
        }
        crcTable[n] = c >>> 0;
    }

    function crc32(bytes) {
        var crc = 0xFFFFFFFF;
        for (var i = 0; i < bytes.length; i++) {
            crc = crcTable[(crc ^ bytes[i]) & 0xFF] ^ (crc >>> 8);
        }
        return (crc ^ 0xFFFFFFFF) >>> 0;
    }

    function utf8(text) {
        return new TextEncoder().encode(text);
    }

    /* entries: [{name, data}] with string data; returns the zip's bytes, every entry stored. */
    function zip(entries) {
        var parts = [], central = [], offset = 0;

        function header(fields) {
            var bytes = [];
            fields.forEach(function (f) {
                for (var i = 0; i < f[1]; i++) {
                    bytes.push((f[0] >>> (8 * i)) & 0xFF);
                }
            });
            return new Uint8Array(bytes);
        }

        entries.forEach(function (entry) {
            var name = utf8(entry.name), data = utf8(entry.data), crc = crc32(data);
            var common = [[20, 2], [0, 2], [0, 2], [0, 2], [0x21, 2], [crc, 4], [data.length, 4],
                [data.length, 4], [name.length, 2], [0, 2]];
            var local = header([[0x04034b50, 4]].concat(common));
            parts.push(local, name, data);
            central.push(header([[0x02014b50, 4], [20, 2]].concat(common)
                .concat([[0, 2], [0, 2], [0, 2], [0, 4], [offset, 4]])), name);
            offset += local.length + name.length + data.length;
        });
        var size = 0;
        central.forEach(function (part) {
            size += part.length;
        });
        var end = header([[0x06054b50, 4], [0, 2], [0, 2], [entries.length, 2], [entries.length, 2],
            [size, 4], [offset, 4], [0, 2]]);
        var all = parts.concat(central, [end]), length = 0;
        all.forEach(function (part) {
            length += part.length;
        });
        var out = new Uint8Array(length), at = 0;
        all.forEach(function (part) {
            out.set(part, at);
            at += part.length;
        });
        return out;
    }

    function base64(bytes) {
        var binary = '';
        for (var i = 0; i < bytes.length; i += 0x8000) {
            binary += String.fromCharCode.apply(null, bytes.subarray(i, i + 0x8000));
        }
        return btoa(binary);
    }

    function docx() {
        var W = 'http://schemas.openxmlformats.org/';
        return base64(zip([
            {name: '[Content_Types].xml', data: '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>'
                + '<Types xmlns="' + W + 'package/2006/content-types">'
                + '<Default Extension="rels" ContentType="application/vnd.openxmlformats-package.relationships+xml"/>'
                + '<Default Extension="xml" ContentType="application/xml"/>'
                + '<Override PartName="/word/document.xml" ContentType="application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"/>'
                + '</Types>'},
            {name: '_rels/.rels', data: '<?xml version="1.0" encoding="UTF-8" standalone="yes"?>'
                + '<Relationships xmlns="' + W + 'package/2006/relationships">'
                + '<Relationship Id="rId1" Type="' + W + 'officeDocument/2006/relationships/officeDocument" Target="word/document.xml"/>'
                + '</Relationships>'},
            {name: 'word/document.xml', data: documentXml()}
        ]));
    }

    editor.addEventListener('input', changed);
    editor.addEventListener('focus', function () {
        callback('MARKFOCUS', 'true');
    });
    editor.addEventListener('blur', function () {
        callback('MARKBLUR', 'true');
    });
    document.addEventListener('selectionchange', styles);

    window.mark = {
        create: function (key, content, placeholder, format) {
            editor.setAttribute('data-placeholder', placeholder || '');
            editor.innerHTML = toHtml(content);
            callback('LOADED', 'true');
            callback('WORDSNUMBER', wordsNumber());
        },
        setHTML: setContent,
        setMarkdown: setContent,
        getMarkdown: function () {
            callback('MARKDATA', editor.innerHTML);
        },
        getHTML: function () {
            callback('HTMLDATA', editor.innerHTML);
        },
        getJSON: function () {
            callback('JSONDATA', JSON.stringify(paragraphs(editor, []).map(function (p) {
                return {heading: p.heading, text: p.runs.map(function (r) {
                    return r.br ? '\n' : r.text;
                }).join('')};
            })));
        },
        getTEXT: function () {
            callback('TEXTDATA', text());
        },
        getIMGS: function () {
            callback('MARKIMGSDATA', JSON.stringify([].map.call(editor.querySelectorAll('img'), function (img) {
                return img.getAttribute('src');
            })));
        },
        undo: function () {
            command('undo');
        },
        redo: function () {
            command('redo');
        },
        setBold: function () {
            command('bold');
        },
        setItalic: function () {
            command('italic');
        },
        setUnderline: function () {
            command('underline');
        },
        setStrike: function () {
            command('strikeThrough');
        },
        setCode: function () {
            insertHtml('<code>' + escapeHtml(selectedText()) + '</code>');
        },
        setLink: function (text, url) {
            insertHtml('<a href="' + escapeHtml(url) + '">' + escapeHtml(text || url) + '</a>');
        },
        insertImage: function (url, alt) {
            insertHtml('<img src="' + escapeHtml(url) + '" alt="' + escapeHtml(alt) + '">');
        },
        insertTable: function (rows, cols) {
            var row = '<tr>' + new Array(cols + 1).join('<td><br></td>') + '</tr>';
            insertHtml('<table border="1">' + new Array(rows + 1).join(row) + '</table>');
        },
        insertText: function (txt) {
            command('insertText', txt);
        },
        setFontColor: function (color) {
            command('foreColor', color);
        },
        setBackgroundColor: function (color) {
            document.execCommand('styleWithCSS', false, true);
            command('hiliteColor', color);
            document.execCommand('styleWithCSS', false, false);
        },
        setFontSize: function (size) {
            command('formatBlock', size >= 1 && size <= 6 ? 'h' + size : 'p');
        },
        setJustify: function (type) {
            command(type === 'left' ? 'justifyLeft' : type === 'center' ? 'justifyCenter'
                : type === 'right' ? 'justifyRight' : 'justifyFull');
        },
        setBlockQuote: function () {
            command('formatBlock', 'blockquote');
        },
        setCodeBlock: function () {
            command('formatBlock', 'pre');
        },
        setOrderedList: function () {
            command('insertOrderedList');
        },
        setUnorderedList: function () {
            command('insertUnorderedList');
        },
        setTaskList: function () {
            insertHtml('<ul><li><input type="checkbox"> ' + escapeHtml(selectedText()) + '</li></ul>');
        },
        setIndent: function () {
            command('indent');
        },
        setOutdent: function () {
            command('outdent');
        },
        setLine: function () {
            command('insertHorizontalRule');
        },
        setPlaceholder: function (text) {
            editor.setAttribute('data-placeholder', text || '');
        },
        setHeight: function (value) {
            editor.style.minHeight = value + 'px';
        },
        focus: function () {
            editor.focus();
        },
        blur: function () {
            editor.blur();
        },
        save: function (contentType, category, file) {
            callback('SAVEDATA', JSON.stringify({contentType: contentType,
                value: contentType === 'msword' ? docx() : editor.innerHTML}));
        }
    };
})();
